/*
 * Tests for account work after sign-in through the login SDK. setUp starts a canned mtop server,
 * configures the SDK for the DAILY environment, and records every CNLoginAction that arrives as a
 * local broadcast. The tests cover company choice and account upgrade during sign-in, a company
 * switch whose sid has expired, screens opened by scene, broadcasts relayed from the sign-in
 * service, and the Alipay QR binding page. Each test stores its own session through storeSession
 * and then reads back the requests that the server received.
 */
package com.milavan.cnloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.cnloginsdk.ui.activity.AccountUpgradeActivity;
import com.milavan.cnloginsdk.ui.activity.AlipayScanBindActivity;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.taobao.login4android.broadcast.LoginAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Account work after sign-in: picking the company (J9, J14) or the account upgrade (J9), a call
 * with an expired session signs in again first (J20), account screens by scene and Alipay binding
 * (J15, J16), the sign-in service's broadcasts (J21).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNAccountTest {

    /**
     * The canned server answers by API name: reply sets the answer and received returns a recorded
     * request body.
     */
    private static final String REFRESH_API = "mtop.milavan.cboss.cnaccount.session.refresh";
    private static final String FULL_INFO_API = "mtop.milavan.cboss.cnaccount.fullinfo.query";
    private static final String SWITCH_API = "mtop.milavan.cboss.cnaccount.employee.switch";
    private static final String QR_API = "mtop.milavan.cboss.cnaccount.alipay.qrcode.get";
    private static final String QR_STATUS_API = "mtop.milavan.cboss.cnaccount.alipay.qrcode.status";

    private Application app;
    private MtopTestServer server;
    /**
     * Action names are recorded in arrival order, from the receiver registered in setUp.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MtopTestServer();
        app = RuntimeEnvironment.getApplication();
        CNLoginSDK sdk = CNLoginSDK.getInstance(app);
        sdk.setAppKeyIndex(0, 1, 2);
        sdk.setEnvironment(CNEvnEnum.DAILY);
        sdk.initSDK("600000@zyb_android_1.0", "1.0");
        IntentFilter filter = new IntentFilter();
        // Every CNLoginAction is registered, so any action the SDK sends is recorded.
        for (CNLoginAction action : CNLoginAction.values()) {
            filter.addAction(action.name());
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInWithoutAnEmployeeLetsThePickedCompanyEndIt() throws Exception {
        // A session with no employee makes the sign-in stop and ask for a company.
        storeSession(null, 3600_000L);
        server.reply(REFRESH_API, MtopTestServer.ok("{\"data\":{\"sessionId\":\"s2\",\"refreshToken\":\"r2\",\"cnAccountId\":7}}"));
        server.reply(FULL_INFO_API, MtopTestServer.ok("{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":7},"
                + "\"cnAccountWLEmployeeInfos\":[{\"employeeId\":11,\"enterpriseName\":\"甲\"},"
                + "{\"employeeId\":12,\"enterpriseName\":\"乙\"}]}}"));
        server.reply(SWITCH_API, MtopTestServer.ok("{\"data\":{\"sessionId\":\"s3\",\"refreshToken\":\"r3\","
                + "\"cnAccountId\":7,\"employeeId\":12}}"));
        final String[] sid = login();
        // peek does not consume the start, so getNextStartedActivity below still sees the picker.
        MtopTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals(SwitchCompanyActivity.class.getName(), picker.getComponent().getClassName());
        // The sign-in callback stays silent until a company is chosen.
        assertNull(sid[0]);
        SwitchCompanyActivity page = Robolectric.buildActivity(SwitchCompanyActivity.class, picker).setup().get();
        ListView list = page.findViewById(R.id.cnloginsdk_company_list);
        // Position 1 is the second entry, employee 12, so the switch request carries 12 and yields
        // sid s3.
        list.performItemClick(list, 1, 1);
        MtopTestServer.await(() -> sid[0] != null);

        assertEquals("s3", sid[0]);
        assertEquals(12L, server.received(SWITCH_API).getLongValue("employeeId"));
        assertEquals(Long.valueOf(12), CNLoginManager.getCnEmployeeId());
        assertTrue(page.isFinishing());
    }

    @Test
    public void accountToUpgradeOpensItsPageAndSkippingEndsTheSignIn() throws Exception {
        storeSession(9L, 3600_000L);
        // The ext flag in the refresh answer sends the sign-in to the upgrade page instead of
        // finishing it.
        server.reply(REFRESH_API, MtopTestServer.ok("{\"data\":{\"sessionId\":\"s2\",\"refreshToken\":\"r2\","
                + "\"cnAccountId\":7,\"employeeId\":9,\"ext\":{\"employeeAccountNeedUpgrade\":\"1\"}}}"));
        final String[] sid = login();
        MtopTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertNull(sid[0]);
        Robolectric.buildActivity(AccountUpgradeActivity.class, upgrade).setup().get()
                .findViewById(R.id.cnloginsdk_upgrade_skip).performClick();
        // This is checked right after the click, without waiting, so skipping must end the sign-in
        // with s2 inside the click itself.
        assertEquals("s2", sid[0]);
    }

    @Test
    public void callWithAnExpiredSessionSignsInAgainFirst() throws Exception {
        // With a negative sidLife the sid expired one second ago while the refresh token is still
        // valid, so the switch must refresh first.
        storeSession(9L, -1000L);
        server.reply(REFRESH_API, MtopTestServer.ok("{\"data\":{\"sessionId\":\"s2\",\"refreshToken\":\"r2\","
                + "\"cnAccountId\":7,\"employeeId\":9}}"));
        server.reply(FULL_INFO_API, MtopTestServer.ok("{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":7},\"employeeId\":9}}"));
        server.reply(SWITCH_API, MtopTestServer.ok("{\"data\":{\"sessionId\":\"s3\",\"refreshToken\":\"r3\","
                + "\"cnAccountId\":7,\"employeeId\":12}}"));
        final CnLoginInfo[] switched = {null};
        CNLoginManager.switchCompany(app, 12L, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo info) {
                switched[0] = info;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
            }
        });
        MtopTestServer.await(() -> switched[0] != null);

        assertNotNull(server.received(REFRESH_API));
        assertEquals("s3", CNLoginManager.getCnSid());
        assertEquals(Long.valueOf(12), CNLoginManager.getCnEmployeeId());
    }

    @Test
    public void scenesOpenTheirScreensAndAFailedAlipayBindingIsToldAround() {
        // A real activity hosts one navigation and the application another, to compare the flags
        // of the resulting starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CNLoginManager.navByScene(host, "UserInfo");
        assertEquals(UserInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        CNLoginManager.navByScene(app, "AccountList");
        Intent accounts = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), accounts.getComponent().getClassName());
        // Starting from the application context needs NEW_TASK, which the AccountList start
        // carries.
        assertTrue((accounts.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The test expects this scene to fail here, sending the failed-bind action and showing a
        // toast.
        CNLoginManager.navByScene(host, "nativeBindAlipay");
        ShadowLooper.idleMainLooper();
        assertTrue(broadcasts.contains(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name()));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInServiceBroadcastsReachTheAccountPages() throws Exception {
        storeSession(9L, 3600_000L);
        server.reply(FULL_INFO_API, MtopTestServer.ok("{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":7,"
                + "\"cnAccountPaymentDTO\":{\"alipayId\":\"2088\"}},\"employeeId\":9}}"));

        // The sign-in service's bind success leads to the SDK's own success action, and the
        // alipayId "2088" from the full-info answer ends up in the cached user.
        BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
        MtopTestServer.await(() -> broadcasts.contains(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_SUCCESS.name()));
        assertEquals("2088", CNLoginManager.getCnUserInfo().getCnAccountPaymentDTO().getAlipayId());

        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL);
        ShadowLooper.idleMainLooper();
        assertTrue(broadcasts.contains(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name()));
    }

    @Test
    public void alipayScanBindThatTheServerRefusesIsAFailure() throws Exception {
        storeSession(9L, 3600_000L);
        server.reply(QR_API, MtopTestServer.ok("{\"data\":{\"token\":\"t1\",\"qrCodeUrl\":\"https://qr.example/t1\"}}"));
        // The first poll already answers AUTHORIZED with auth code a1, so binding follows, and the
        // verify answer is false.
        server.reply(QR_STATUS_API, MtopTestServer.ok("{\"data\":{\"status\":\"AUTHORIZED\",\"authCode\":\"a1\"}}"));
        server.reply("mtop.milavan.cnmember.verifyWithAlipay", MtopTestServer.ok("{\"data\":false}"));
        final List<Boolean> results = new ArrayList<>();
        // The callback is set before the activity is built, because the page reads the static
        // field when it finishes.
        AlipayScanBindActivity.setCallBack((success, errorCode, errorMessage) -> results.add(success));
        Robolectric.buildActivity(AlipayScanBindActivity.class).setup();
        MtopTestServer.await(() -> {
            // Each waiting round advances the main looper by 2 s, matching the page's poll delay,
            // so delayed polls fire.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return !results.isEmpty();
        });

        assertEquals("a1", server.received("mtop.milavan.cnmember.verifyWithAlipay").getJSONObject("request").getString("authCode"));
        // A request that succeeds but answers false still reaches the callback as a failure.
        assertEquals(Boolean.FALSE, results.get(0));
    }

    @Test
    public void alipayScanBindLeftWhileItsStatusIsAskedPollsNoMore() throws Exception {
        storeSession(9L, 3600_000L);
        server.reply(QR_API, MtopTestServer.ok("{\"data\":{\"token\":\"t1\",\"qrCodeUrl\":\"https://qr.example/t1\"}}"));
        server.reply(QR_STATUS_API, MtopTestServer.ok("{\"data\":{\"status\":\"WAIT\"}}"));
        final int[] answers = {0};
        // This counts the messages dispatched through the handler given to the SDK config; the
        // test treats each count as one server answer reaching the main thread.
        CNSDKConfig.setHander(new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message message) {
                super.dispatchMessage(message);
                answers[0]++;
            }
        });
        AlipayScanBindActivity page = Robolectric.buildActivity(AlipayScanBindActivity.class).setup().get();
        // The first answer is the QR code; advancing 2 s then fires the first status query.
        MtopTestServer.await(() -> answers[0] == 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The page is left while that status query is still pending.
        page.onBackPressed();
        // The WAIT answer arrives after the page has been left, and the finishing check drops it.
        MtopTestServer.await(() -> answers[0] == 2);

        assertTrue(page.isFinishing());
        // The test reads ZERO as no task left on the main looper, meaning no further poll was
        // scheduled.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** A stored session whose sid expires after sidLife ms (the refresh token is valid an hour). */
    private static void storeSession(Long employeeId, long sidLife) {
        CnLoginInfo stored = new CnLoginInfo();
        stored.setSessionId("s1");
        stored.setRefreshToken("r1");
        stored.setCnAccountId(7L);
        stored.setEmployeeId(employeeId);
        Map<String, Object> ext = new HashMap<>();
        ext.put("sessionIdExpired", String.valueOf(System.currentTimeMillis() + sidLife));
        ext.put("refreshTokenExpired", String.valueOf(System.currentTimeMillis() + 3600_000L));
        stored.setExt(ext);
        CNSessionManager.getInstance().saveCnLoginInfo(stored);
    }

    /** Starts the app's sign-in; the holder gets the session id, or "failed <code>". */
    private String[] login() {
        final String[] sid = {null};
        CNLoginManager.login(app, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String sessionId) {
                sid[0] = sessionId;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                sid[0] = "failed " + errorCode;
            }
        });
        return sid;
    }
}
