/*
 * Checks three ways denied runtime permissions are shown, all run against a Robolectric activity
 * whose application holds only READ_PHONE_STATE, granted in setUp. PrivacyHelper's settings prompt
 * and PermissionTipView each sort the denied permissions into groups and show one label per group,
 * leaving out granted ones. A positive action on either ends in the app-details settings screen.
 * The Weex module "privacy" is called through WXModuleManager and answers through a JS callback
 * whose id is the second element of the argument array. setUp must run first, so that ContextUtil
 * holds the application before any helper is used.
 */
package com.milavan.android.login.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.ntms.app.login.R;
import com.milavan.tmsx.app.android.component.weex.WeexManager;
import com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Denied permissions: the settings prompt (J3), the tip view that lists and asks for them (J4),
 * and the Weex module "privacy" (J5).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionPromptTest {

    private Application app;
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // This application's shadow is where grantPermissions is applied and where every started
        // activity is recorded for getNextStartedActivity.
        app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so code that reaches for a context through ContextUtil
        // finds this application.
        ContextUtil.setContext(app);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Granting READ_PHONE_STATE makes it the one permission every test treats as already held,
        // so it never appears in a list.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void settingsPromptListsEachDeniedGroupOnceAndOpensTheSettings() {
        // With only a granted permission nothing is denied, so no dialog may be shown at all.
        PrivacyHelper.showPermissionSettingDialog(activity, new String[]{Manifest.permission.READ_PHONE_STATE});
        assertNull("nothing denied, no prompt", ShadowDialog.getLatestDialog());

        // Fine and coarse location fall into the same location group, and the granted phone
        // permission is dropped, so these four permissions give two lines: camera, then location.
        PrivacyHelper.showPermissionSettingDialog(activity, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE});

        // The content view joins the group labels with a newline, in the order the permissions
        // were passed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.privacy_setting_permission_group_camera) + "\n"
                        + app.getString(R.string.privacy_setting_permission_group_location),
                ((TextView) dialog.findViewById(R.id.privacy_content)).getText().toString());
        // The positive button leads to the app-details settings; idling the main looper runs any
        // work the click posts before the started activity is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void tipViewListsTheMissingGroupsAndADenialPromptsForSettings() {
        // The view is set as the content view so that findViewById and click handling work as on a
        // live screen.
        PermissionTipView tip = new PermissionTipView(activity);
        activity.setContentView(tip);
        // A one-element array lets the anonymous callback record the denial through a final local.
        final boolean[] denied = {false};
        tip.updatePermissionList(new PermissionTipView.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionDenied() {
                denied[0] = true;
            }
        }, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);

        // The tip view uses the privacy_permission_group_* labels, not the privacy_setting_*
        // labels the settings prompt uses.
        assertEquals(app.getString(R.string.privacy_permission_group_camera) + "\n"
                        + app.getString(R.string.privacy_permission_group_location),
                ((TextView) tip.findViewById(R.id.permission_list)).getText().toString());
        assertEquals(app.getString(R.string.privacy_permission_page_title),
                ((TextView) tip.findViewById(R.id.permission_title)).getText().toString());

        // The request button starts PermissionRequestActivity; its intent is turned into a real
        // activity so that the system's answer can be fed to it.
        tip.findViewById(R.id.permission_request).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionRequestActivity system = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        // Both remaining permissions come back denied, which should reach onPermissionDenied and
        // open the settings prompt.
        system.onRequestPermissionsResult(PermissionRequestActivity.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        // The callback fired, and the latest dialog is the settings prompt listing the same two
        // groups.
        assertTrue(denied[0]);
        assertEquals(app.getString(R.string.privacy_setting_permission_group_camera) + "\n"
                        + app.getString(R.string.privacy_setting_permission_group_location),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.privacy_content)).getText().toString());
    }

    @Test
    public void weexModuleReportsEachGroupAndOpensTheSettings() throws Exception {
        // Location is granted here so that the report holds an Authorized entry next to the Denied
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        WeexManager.initialize(app);
        WeexManager.getInstance().initWXSDK("zpb", "tmsx");
        WXSDKInstance page = new WXSDKInstance(activity);

        // The first array element is the options object; "cb1" is the callback id the result is
        // delivered to.
        WXModuleManager.callModuleMethod(page, "privacy", "getPrivacySettings", JSONArray.parseArray("[{}, \"cb1\"]"));
        JSONObject answer = (JSONObject) page.getJSCallback("cb1").getResults().get(0);
        assertTrue(answer.getBooleanValue("success"));
        JSONArray groups = answer.getJSONArray("data");
        // Seven groups in a fixed order, with location first and camera third.
        assertEquals(7, groups.size());
        assertEquals("LOCATION", groups.getJSONObject(0).getString("name"));
        assertEquals("Authorized", groups.getJSONObject(0).getString("status"));
        assertEquals("CAMERA", groups.getJSONObject(2).getString("name"));
        assertEquals("Denied", groups.getJSONObject(2).getString("status"));

        // requestAuthorization sends the user to the app-details settings and reports success on
        // cb2.
        WXModuleManager.callModuleMethod(page, "privacy", "requestAuthorization", JSONArray.parseArray("[{}, \"cb2\"]"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(((JSONObject) page.getJSCallback("cb2").getResults().get(0)).getBooleanValue("success"));
    }
}
