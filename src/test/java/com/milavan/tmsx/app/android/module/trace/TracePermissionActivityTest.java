/*
 * Opens the trace-permission guide several times with Robolectric's overlay-permission flag set
 * one way or the other, and checks the float-window switch against the "showTraceFloat" value in
 * SpUtil. That stored value is shared across openings, so each open() sees what an earlier one
 * wrote, and the first test relies on that order. The second test keeps one activity, turns the
 * switch on without the permission, and runs pause-resume cycles to show both the switch and the
 * stored value are reset.
 */
package com.milavan.tmsx.app.android.module.trace;

import android.content.Intent;
import android.widget.CompoundButton;

import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.wireless.cacheservice.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trace-permission guide the developer tools open: the float-window switch follows the
 * overlay permission and the stored choice; the rows lead to the system settings.
 */
@RunWith(RobolectricTestRunner.class)
public class TracePermissionActivityTest {

    /**
     * Marks the splash entry as done before building, then returns a fully set-up activity; each
     * call builds a new instance that reads the current overlay flag and the stored choice.
     */
    private static TracePermissionActivity open() {
        SplashEnterHelper.setSplashActivityEnter(true);
        return Robolectric.buildActivity(TracePermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TracePermissionActivity.class)).setup().get();
    }

    @Test
    public void floatSwitchFollowsTheOverlayPermissionAndRowsOpenSettings() {
        ShadowSettings.setCanDrawOverlays(false);
        TracePermissionActivity denied = open();
        assertFalse(((CompoundButton) denied.findViewById(R.id.switch_button1)).isChecked());
        // The default here is true, so false can only come from the screen having written false
        // while the permission was denied.
        assertFalse(SpUtil.getInstance().getBoolean("showTraceFloat", true));

        ShadowSettings.setCanDrawOverlays(true);
        TracePermissionActivity allowed = open();
        CompoundButton floatSwitch = allowed.findViewById(R.id.switch_button1);
        // Still off with the permission granted, because the value stored by the denied opening is
        // false.
        assertFalse(floatSwitch.isChecked());
        floatSwitch.setChecked(true);
        assertTrue(SpUtil.getInstance().getBoolean("showTraceFloat", false));
        // A fresh opening reads the stored true and shows the switch on.
        assertTrue(open().<CompoundButton>findViewById(R.id.switch_button1).isChecked());

        allowed.findViewById(R.id.rl_battery).performClick();
        // The battery row starts the generic system settings action.
        assertEquals("android.settings.SETTINGS", shadowOf(allowed).getNextStartedActivity().getAction());
    }

    @Test
    public void floatSwitchTurnedOnWithoutThePermissionIsTurnedOffOnALaterReturn() {
        ShadowSettings.setCanDrawOverlays(false);
        SplashEnterHelper.setSplashActivityEnter(true);
        ActivityController<TracePermissionActivity> controller = Robolectric.buildActivity(TracePermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TracePermissionActivity.class)).setup();
        CompoundButton floatSwitch = controller.get().findViewById(R.id.switch_button1);

        floatSwitch.setChecked(true);
        // back from the permission page without granting it, then back once more
        controller.pause().resume();
        controller.pause().resume();

        // Both the visible switch and the stored value end up off; the default of true shows that
        // false was actually written.
        assertFalse(floatSwitch.isChecked());
        assertFalse(SpUtil.getInstance().getBoolean("showTraceFloat", true));
    }
}
