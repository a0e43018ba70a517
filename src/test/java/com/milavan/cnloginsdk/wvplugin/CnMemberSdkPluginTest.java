/*
 * Drives the CnMemberSdkPlugin bridge the way a web page calls it, against the local mtop gateway.
 * setUp starts the gateway before touching the SDK, because its constructor resets SDK state and
 * publishes the gateway address. It then initialises the SDK for the daily environment, stores a
 * login with session s1, builds a WVWebView on a real Activity and records recognise-success
 * broadcasts. Each test sets replies, invokes an action through call, and reads the first callback
 * answer through answer. answer waits on the looper because network replies come back on other
 * threads.
 */
package com.milavan.cnloginsdk.wvplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.MtopTestServer;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The account pages' JS bridge as a page calls it (J24): session info, the page's own mtop calls,
 * the security center, the real-person check (J17) and a seized mobile number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CnMemberSdkPluginTest {

    /**
     * These are the apis the plugin uses for session info and for the real-person token; the tests
     * set replies under these exact names.
     */
    private static final String FULL_INFO_API = "mtop.milavan.cboss.cnaccount.fullinfo.query";
    private static final String TOKEN_API = "mtop.milavan.cboss.cnaccount.rp.verifytoken.get";

    private Application app;
    private MtopTestServer server;
    private WVWebView page;
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This must come before CNLoginSDK.getInstance, or the SDK would keep an earlier test's
        // instance and gateway.
        server = new MtopTestServer();
        app = RuntimeEnvironment.getApplication();
        CNLoginSDK sdk = CNLoginSDK.getInstance(app);
        // The indexes 0, 1 and 2 are the ones the gateway constructor sets securityguard app keys
        // for.
        sdk.setAppKeyIndex(0, 1, 2);
        sdk.setEnvironment(CNEvnEnum.DAILY);
        sdk.initSDK("600000@zyb_android_1.0", "1.0");
        CnLoginInfo stored = new CnLoginInfo();
        stored.setSessionId("s1");
        stored.setCnAccountId(7L);
        stored.setEmployeeId(9L);
        // This stores a session (id s1, account 7, employee 9) before any page call is made.
        CNSessionManager.getInstance().saveCnLoginInfo(stored);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        page = new WVWebView(host);
        // The receiver appends every recognise-success broadcast in order, so the real-person test
        // can read the first one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(CNLoginAction.CN_NOTIFY_RECOGNIZE_SUCCESS.name()));
    }

    @After
    public void tearDown() {
        // Stopping the server clears the gateway and app-key properties, so the next setUp starts
        // from nothing.
        server.stop();
    }

    @Test
    public void pageGetsTheSessionInfoOrWhyNot() throws Exception {
        server.reply(FULL_INFO_API, MtopTestServer.ok("{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":7,"
                + "\"name\":\"张三\"},\"employeeId\":9}}"));
        // The answer is expected to carry success true, platform Android and the reply's data,
        // passed through with the name intact.
        JSONObject info = answer(call("getSessionInfo", "{}"));
        assertTrue(info.getBooleanValue("success"));
        assertEquals("Android", info.getString("platform"));
        assertEquals("张三", info.getJSONObject("data").getJSONObject("cnAccountWLUserInfo").getString("name"));

        // This reply replaces the earlier one for the same api. The failure's errorCode 401100
        // must reach the page with success false.
        server.reply(FULL_INFO_API, MtopTestServer.fail("FAIL_BIZ_SESSION", "{\"errorCode\":401100,\"errorMessage\":\"过期\"}"));
        JSONObject failed = answer(call("getSessionInfo", "{}"));
        assertFalse(failed.getBooleanValue("success"));
        assertEquals(401100, failed.getIntValue("errorCode"));
    }

    @Test
    public void pageMtopCallGoesOutUnderTheAccountSession() throws Exception {
        server.reply("mtop.test.page.query", MtopTestServer.ok("{\"count\":2}"));
        JSONObject answer = answer(call("sendMtopRequest",
                "{\"api\":\"mtop.test.page.query\",\"v\":\"1.0\",\"data\":{\"orgCode\":\"A1\"}}"));

        // This checks that the page's data object reached the gateway unchanged, using the data
        // field the server recorded for that api.
        assertEquals("A1", server.received("mtop.test.page.query").getString("orgCode"));
        assertEquals("SUCCESS", answer.getString("code"));
        assertEquals(2, answer.getJSONObject("data").getIntValue("count"));

        // Without an api the call is refused. The answer is read at once, without waiting, so the
        // refusal happens before any network call.
        WVCallBackContext unusable = call("sendMtopRequest", "{\"data\":{}}");
        assertFalse(unusable.getAnswers().get(0).success);
    }

    @Test
    public void securityCenterOpensTheAccountList() {
        // The answer is immediate, and the next started activity must be AccountActivity.
        assertTrue(call("openAccountSecurityCenter", "{}").getAnswers().get(0).success);
        assertEquals(AccountActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void realPersonCheckPassesAVerifiedAccountAndFailsWithoutAPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        server.reply(TOKEN_API, MtopTestServer.ok("{\"data\":{\"url\":\"https://rp.example/verify\"}}"));
        server.reply(FULL_INFO_API, MtopTestServer.ok("{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":7,"
                + "\"cnAccountVerifyDTO\":{\"rpVerify\":true}},\"employeeId\":9}}"));
        // With a token url and an account whose cnAccountVerifyDTO has rpVerify true, the check
        // succeeds. The first broadcast then carries AUDIT_PASS.
        assertTrue(answer(call("rpAuth", "{}")).getBooleanValue("success"));
        assertEquals("AUDIT_PASS", String.valueOf(broadcasts.get(0).getSerializableExtra("INTENT_RECOGNIZE_AUDIT_KEY")));

        // An empty url in the token reply makes the check fail with errorCode 188001.
        server.reply(TOKEN_API, MtopTestServer.ok("{\"data\":{\"url\":\"\"}}"));
        JSONObject failed = answer(call("rpAuth", "{}"));
        assertFalse(failed.getBooleanValue("success"));
        assertEquals("188001", failed.getString("errorCode"));
    }

    @Test
    public void seizedMobileSignsOutAndTheSignInScreenTellsWhy() throws Exception {
        server.reply("mtop.milavan.cboss.cnaccount.session.invalid", MtopTestServer.ok("{\"data\":true}"));

        // The success answer comes at once. Signing out then calls session.invalid, whose reply is
        // set above, before the sign-in screen starts.
        assertTrue(call("notifySeizeMobileResult", "{\"type\":1,\"mobile\":\"13900000000\"}").getAnswers().get(0).success);
        MtopTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // After the sign-out the stored session id is gone.
        assertNull(CNSessionManager.getInstance().getCnSid());
        // Building the sign-in activity from that intent shows a dialog whose message is the
        // mobile-changed text formatted with the number.
        Robolectric.buildActivity(UserLoginActivity.class, signIn).setup();
        assertEquals(app.getString(R.string.cnloginsdk_mobile_has_change, "13900000000"), ((TextView) ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    private WVCallBackContext call(String action, String params) {
        // Calls are sent to the plugin name CnMemberSdkPlugin with the fixed callback id "1".
        return WVJsBridge.getInstance().callMethod(page, "CnMemberSdkPlugin", action, params, "1");
    }

    private static JSONObject answer(WVCallBackContext callback) throws Exception {
        // This waits until the first answer exists, then parses its data string as JSON.
        MtopTestServer.await(() -> !callback.getAnswers().isEmpty());
        return JSON.parseObject(callback.getAnswers().get(0).data);
    }
}
