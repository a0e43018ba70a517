/*
 * Each test builds a fresh TracePermissionActivity, with the splash-entered flag set first, and
 * checks one piece of BaseActivity behaviour through Robolectric shadows: the toolbar, the timing
 * of the tip dialog, the dialog shown after a permission is denied, and the result relayed to a
 * registered JSCallback. Dialogs are found with ShadowDialog.getLatestDialog, so each check reads
 * the dialog opened by the step just before it. Timed behaviour is driven by advancing the paused
 * main looper instead of by waiting.
 */
package com.milavan.tmsx.app.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.trace.TracePermissionActivity;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What every screen of the task app gets from BaseActivity: the toolbar, the timed tips, the
 * permission answers and the page result handed back to a Weex page.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    private TracePermissionActivity page;

    @Before
    public void setUp() {
        // Set before the activity is built, so the screen is created with the splash already
        // marked as entered.
        SplashEnterHelper.setSplashActivityEnter(true);
        // setup() runs create, start and resume, so the toolbar and the other views exist before
        // any test touches them.
        page = Robolectric.buildActivity(TracePermissionActivity.class).setup().get();
    }

    @Test
    public void toolbarShowsTheTitleAndItsBackButtonClosesTheScreen() {
        assertEquals("轨迹管理", page.getToolBarTitle().getText().toString());

        // The assertion below shows that the left toolbar button finishes the activity.
        page.findViewById(R.id.toolbar_btn_left).performClick();

        assertTrue(page.isFinishing());
    }

    @Test
    public void successTipClosesItselfAfterTwoSeconds() {
        page.showSuccess("已签收");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("已签收", ((TextView) tip.findViewById(R.id.dialog_waiting_tv_title)).getText().toString());

        // A second tip request doesn't replace the title of the tip already showing: the next line
        // checks that the success text is still there.
        page.showLoading("加载中");
        assertEquals("已签收", ((TextView) tip.findViewById(R.id.dialog_waiting_tv_title)).getText().toString());
        // Advancing by 2100 ms moves the paused main looper past the two-second timer with 100 ms
        // to spare; without it, the posted dismissal never runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));

        assertFalse(tip.isShowing());
    }

    @Test
    public void deniedPermissionOffersTheSettings() {
        page.requestPermissions(Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        // Robolectric records the permission request but never answers it, so the denial is
        // delivered by calling the result callback directly.
        page.onRequestPermissionsResult(4097, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings);
        assertTrue(settings.isShowing());
    }

    @Test
    public void resultOfAPageOpenedByWeexGoesBackToThePage() {
        List<Object> answers = new ArrayList<>();
        page.setNavigatorJSCallback(new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        });
        Intent next = new Intent(page, TracePermissionActivity.class);
        // REQ_CODE_COMMON is the request code under which the base class hands a returned result
        // to the navigator callback.
        page.startActivityForResult(next, BaseActivity.REQ_CODE_COMMON);

        // RESULT_OK with a JSON string under key_result_data: the callback is expected to receive
        // that string unchanged as its first answer.
        shadowOf(page).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("key_result_data", "{\"signed\":true}"));

        assertEquals("{\"signed\":true}", answers.get(0));
    }

    @Test
    public void pageClosedWithSuccessButNoDataStillAnswers() {
        SimpleJSCallback callback = new SimpleJSCallback("1", "1");
        page.setNavigatorJSCallback(callback);
        Intent next = new Intent(page, TracePermissionActivity.class);
        page.startActivityForResult(next, BaseActivity.REQ_CODE_COMMON);

        // The data intent is null, and the callback must still be answered; isReleased shows the
        // one-shot callback was used up.
        shadowOf(page).receiveResult(next, Activity.RESULT_OK, null);

        assertTrue(callback.isReleased());
    }
}
