/*
 * Calls the app's He APIs the way a hybrid page does. Each call is built on a fresh WeexPage's
 * activity and handed to HeManager, and its answer is awaited on the Call. Answers are JSON
 * objects with "success", "data" and "errorCode", and each test checks domain and method pairs
 * against them. Calls that start another screen are completed by feeding a result back through the
 * activity's shadow.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.module.qrcode.ScanActivity;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.ut.mini.UTAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's He APIs as a hybrid page calls them through the He bridge, in a page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HxCustomApisTest {

    /**
     * Created anew for each test, so activities started in one test are not read by the next.
     */
    private WeexPage page;

    /** A page's call: keeps what the bridge answers. */
    static class Call extends AppTestSupport.HeCall {

        Call(Context context, String domain, String method, String params) {
            super(context, domain, method, params);
        }

        /**
         * Waits for the bridge to answer, for at most 200 rounds of 25 ms, idling the main looper
         * and WeexPage each round. Exactly one answer is required: none, or a second one, fails
         * the test.
         */
        JSONObject answer() {
            for (int i = 0; i < 200 && answers.isEmpty(); i++) {
                try {
                    Thread.sleep(25);
                    org.robolectric.shadows.ShadowLooper.idleMainLooper();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                WeexPage.idle();
            }
            assertEquals("one answer for " + this, 1, answers.size());
            return answers.get(0);
        }
    }

    @Before
    public void setUp() {
        page = new WeexPage();
    }

    /**
     * process may answer at once or later, so callers read the answer through Call.answer rather
     * than here.
     */
    private Call call(String domain, String method, String params) {
        Call call = new Call(page.activity, domain, method, params);
        HeManager.getInstance().process(call);
        WeexPage.idle();
        return call;
    }

    private static boolean ok(Call call) {
        return call.answer().getBooleanValue("success");
    }

    @Test
    public void storageKeepsAValueUntilRemoved() {
        assertTrue(ok(call("storage", "setItem", "{\"key\":\"car\",\"value\":\"A-1\"}")));
        assertEquals("A-1", call("storage", "getItem", "{\"key\":\"car\"}").answer().getJSONObject("data").getString("data"));
        assertTrue(ok(call("storage", "removeItem", "{\"key\":\"car\"}")));
        // After removal the lookup fails with error code "-3" rather than returning an empty
        // value.
        assertEquals("-3", call("storage", "getItem", "{\"key\":\"car\"}").answer().getString("errorCode"));
    }

    @Test
    public void scannedCodeComesBackToTheHybridPage() {
        Call call = call("sop", "qrScan", "{}");
        // qrScan starts ScanActivity for a result, and the call stays unanswered until that result
        // comes back.
        Intent scan = shadowOf(page.activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        // Sends the scan screen's result, with extra "result", back to the page activity, which
        // completes the pending call with that text in data.result.
        shadowOf(page.activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "WB-7"));

        assertEquals("WB-7", call.answer().getJSONObject("data").getString("result"));
    }

    @Test
    public void deviceAndPermissionFacts() {
        // Granting camera permission to the application is what makes the camera check below true
        // and the CAMERA entry "Authorized".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(ok(call("pdaDevice", "setPDA", "{\"isPda\":true}")));
        assertTrue(ok(call("pdaDevice", "isPDA", "{}")));
        assertTrue(call("permissionRequest", "checkCameraPermission", "{}").answer().getJSONObject("data").getBooleanValue("result"));
        JSONArray settings = call("permission", "getPrivacySettings", "{}").answer().getJSONObject("data").getJSONArray("data");
        // contains compares by JSON equality, so the entry must have exactly these two fields and
        // values.
        assertTrue(settings.toJSONString(), settings.contains(JSON.parseObject("{\"name\":\"CAMERA\",\"status\":\"Authorized\"}")));
        assertTrue(call("traceGuide", "getFloatWindowAuth", "{}").answer().getJSONObject("data").containsKey("hasPermission"));
    }

    @Test
    public void phoneCallOpensTheDialerAndTonesPlay() {
        assertTrue(ok(call("phone", "call", "{\"phoneNum\":\"13800000000\"}")));
        // The phone API starts an ACTION_DIAL intent from the page activity.
        assertEquals(Intent.ACTION_DIAL, shadowOf(page.activity).getNextStartedActivity().getAction());

        assertTrue(ok(call("tone", "playScanWarning", "{}")));
        // playScanWarning plays exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void behaviourReportsAreRecorded() {
        assertTrue(ok(call("CYBehavioralData", "reportUserAnalysis",
                "{\"reportType\":\"click\",\"pageName\":\"page_task\",\"eventName\":\"btn_go\"}")));
        // The click report reaches UTAnalytics carrying its event name.
        assertTrue(UTAnalytics.getInstance().getRecords().toString().contains("btn_go"));
        assertTrue(ok(call("CYBehavioralData", "reportMonitor", "{\"pageName\":\"p\",\"eventName\":\"e\"}")));
        // reportRemoteLog with null params answers failure.
        assertFalse(ok(call("CYBehavioralData", "reportRemoteLog", null)));
    }

    @Test
    public void servicesThatCannotServeHereAnswerFailure() {
        // no identity check, Alipay binding, update server or saved track points on this device
        assertEquals("-1", call("rpverify", "startRPVerify", "{}").answer().getString("errorCode"));
        assertFalse(ok(call("rpverify", "startRPVerify", "{\"verifyToken\":\"t\"}")));
        assertFalse(ok(call("bindAlipay", "startBind", "{}")));
        assertEquals("-1", call("update", "checkUpdate", "{}").answer().getString("errorCode"));
        // The locus error code depends on the params: minutes alone give "-400", while minutes
        // with accuracy give "-401".
        assertEquals("-400", call("locus", "getFilterLastPureLocations", "{\"minutes\":5}").answer().getString("errorCode"));
        assertEquals("-401", call("locus", "getFilterLastPureLocations", "{\"minutes\":5,\"accuracy\":50}").answer().getString("errorCode"));
    }
}
