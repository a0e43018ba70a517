/*
 * Checks how PermissionChecker reports the camera permission to an IPermissionCheck. The answer
 * comes at once when already granted; otherwise it comes through CNPermissionActivity, which the
 * checker starts and the test drives by hand to deliver the system dialog's answer. Every result
 * and its trigger are appended to two lists in call order, so index 0 is the first answer. A
 * trigger's block flag decides whether a denial is reported, and a configured rule can attach a
 * trigger to a named action.
 */
package com.milavan.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.milavan.permission.bean.PermissionTrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app class is not in the build yet
public class PermissionCheckerTest {

    /**
     * Results and triggers grow together, one entry per callback.
     */
    private final List<Boolean> results = new ArrayList<>();
    private final List<PermissionTrigger> triggers = new ArrayList<>();

    private final IPermissionCheck callback = new IPermissionCheck() {
        @Override
        public void onCheckResult(boolean granted, PermissionTrigger trigger) {
            results.add(granted);
            triggers.add(trigger);
        }
    };

    /**
     * With block true, a denied prompt produces no callback, as the blocking test shows.
     */
    private static PermissionTrigger cameraTrigger(boolean block) {
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(new String[]{Manifest.permission.CAMERA});
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setBlock(block);
        return trigger;
    }

    /** Runs the prompt screen the checker started and answers the system dialog. */
    private void answerPrompt(Application app, int grantResult) {
        // Takes the next intent the application started; it must be the checker's prompt screen.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(CNPermissionActivity.class.getName(), started.getComponent().getClassName());
        // Only create runs, and the result is delivered directly with the checker's request code
        // in place of the system dialog.
        CNPermissionActivity activity = Robolectric.buildActivity(CNPermissionActivity.class, started).create().get();
        activity.onRequestPermissionsResult(PermissionChecker.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.CAMERA}, new int[]{grantResult});
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionTrigger trigger = cameraTrigger(false);

        // The permission is already granted, so the callback runs during this call and no activity
        // is started.
        PermissionChecker.doCheckAndRequest(app, trigger, callback);

        assertEquals(1, results.size());
        assertTrue(results.get(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedPromptReportsFalseAndShowsTip() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionTrigger trigger = cameraTrigger(false);

        PermissionChecker.doCheckAndRequest(app, trigger, callback);
        // Nothing is reported while the prompt is pending.
        assertTrue(results.isEmpty());
        answerPrompt(app, PackageManager.PERMISSION_DENIED);

        assertEquals(1, results.size());
        assertFalse(results.get(0));
        assertEquals(trigger, triggers.get(0));
        // On denial, the trigger's fail tip is shown as a toast.
        assertEquals("获取权限失败，请去设置相机权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promptAnsweredAfterRecreateReachesCallback() {
        Application app = RuntimeEnvironment.getApplication();

        PermissionChecker.doCheckAndRequest(app, cameraTrigger(false), callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        CNPermissionActivity activity = Robolectric.buildActivity(CNPermissionActivity.class, started)
                .setup().recreate().get();
        activity.onRequestPermissionsResult(PermissionChecker.REQUEST_CODE_PERMISSIONS,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void blockingTriggerSwallowsDenialButReportsGrant() {
        Application app = RuntimeEnvironment.getApplication();

        PermissionChecker.doCheckAndRequest(app, cameraTrigger(true), callback);
        answerPrompt(app, PackageManager.PERMISSION_DENIED);
        // A denial under a blocking trigger reports nothing.
        assertTrue(results.isEmpty());

        PermissionChecker.doCheckAndRequest(app, cameraTrigger(true), callback);
        answerPrompt(app, PackageManager.PERMISSION_GRANTED);
        // The grant from the second request is the only entry.
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void configuredRuleDrivesActionCheck() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The rule maps the action scan to a before-check that needs CAMERA, with desc as its
        // text.
        PermissionChecker.addAutoPCheck("{\"action\":{\"scan\":{\"before\":{\"perms\":[\"android.permission.CAMERA\"],"
                + "\"desc\":\"扫码需要相机\"}}}}");

        PermissionChecker.actionBefore(app, "scan", callback);
        // An action with no rule still answers true, with a null trigger.
        PermissionChecker.actionBefore(app, "unknown", callback);

        assertEquals(2, results.size());
        assertTrue(results.get(0));
        // The trigger built from the rule carries its desc.
        assertEquals("扫码需要相机", triggers.get(0).getDesc());
        assertTrue(results.get(1));
        assertNull(triggers.get(1));
    }
}
