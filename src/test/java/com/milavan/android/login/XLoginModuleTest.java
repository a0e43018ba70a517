/*
 * Tests for the login module as the app uses it. setUp starts a canned mtop server, sets up
 * context, preferences and config, creates the XLoginModule singleton, and registers a listener
 * that records each callback as a string. It then stores session s1 with a refresh token valid for
 * an hour. The tests check a sign-in with the stored session, logout and account-deletion
 * broadcasts restarting the splash screen, the account-deletion web page, and the history-account
 * preference.
 */
package com.milavan.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.milavan.android.login.activity.SplashActivity;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.MtopTestServer;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login module as the app starts it (J6): login with a stored session reaches its listeners
 * and caches the user; forced logout and account deletion restart at the splash screen (J7); the
 * account deletion page (J8).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class XLoginModuleTest {

    /**
     * This canned full-info answer supplies the user name checked in events and the cache,
     * employee 9, and an empty employee list.
     */
    private static final String FULL_INFO = MtopTestServer.ok("{\"data\":{\"cnAccountWLUserInfo\":"
            + "{\"cnAccountId\":7,\"name\":\"张三\",\"mobile\":\"13800000000\"},\"employeeId\":9,"
            + "\"cnAccountWLEmployeeInfos\":[]}}");

    private Application app;
    private MtopTestServer server;
    /**
     * Events are recorded in callback order as "kind:success:detail", for example "login:true:s2".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MtopTestServer();
        app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        SPUtils.instance().init(app);
        Config.init(app, 2);
        XLoginModule.getInstance().onCreate(app, "test-app-key");
        // The listener is registered after onCreate and removed in tearDown; the module is a
        // singleton, so a listener left behind would see the next test's events.
        XLoginModule.getInstance().registerListener("test", new XLoginModule.XLoginListener() {
            @Override
            public void onPreInit() {
            }

            @Override
            public void onLogin(boolean success, int errorCode, String errorInfo) {
                events.add("login:" + success + ":" + errorInfo);
            }

            @Override
            public void onLogout(boolean success) {
                events.add("logout:" + success);
            }

            @Override
            public void onGetAccountInfo(boolean success, CnUserInfo info) {
                events.add("info:" + success + ":" + (info == null ? null : info.getName()));
            }
        });
        // The session is stored last, so every test starts with sid s1 and a refresh token that
        // has not expired.
        storeSession();
    }

    @After
    public void tearDown() {
        XLoginModule.getInstance().unregisterListener("test");
        server.stop();
    }

    @Test
    public void loginWithStoredSessionTellsListenersAndCachesTheUser() throws Exception {
        server.reply("mtop.milavan.cboss.cnaccount.session.refresh",
                MtopTestServer.ok("{\"data\":{\"sessionId\":\"s2\",\"refreshToken\":\"r2\",\"cnAccountId\":7,\"employeeId\":9}}"));
        server.reply("mtop.milavan.cboss.cnaccount.fullinfo.query", FULL_INFO);

        XLoginModule.getInstance().login();
        // Waits for the login event and the account-info event that follows it.
        MtopTestServer.await(() -> events.size() >= 2);

        assertEquals("login:true:s2", events.get(0));
        assertEquals("info:true:张三", events.get(1));
        assertTrue(SPUtils.instance().getString(XLoginModule.CACHE_USER_INFO, "").contains("张三"));
    }

    @Test
    public void forcedLogoutAndAccountDeletionRestartAtTheSplash() throws Exception {
        server.reply("mtop.milavan.cboss.cnaccount.session.invalid", MtopTestServer.ok("{\"data\":true}"));
        // The cache is seeded so that its emptying can mark the end of the logout.
        SPUtils.instance().putString(XLoginModule.CACHE_USER_INFO, "{\"name\":\"张三\"}");

        // The forced logout arrives as a global broadcast, while the account deletion below uses
        // the local broadcast manager.
        app.sendBroadcast(new Intent("com.milavan.ntms.app.common.login.out"));
        MtopTestServer.await(() -> SPUtils.instance().getString(XLoginModule.CACHE_USER_INFO, "").isEmpty());

        // The invalidation request must name the stored sid s1, and afterwards no sid remains.
        assertEquals("s1", server.received("mtop.milavan.cboss.cnaccount.session.invalid").getString("sessionId"));
        assertTrue(events.contains("logout:true"));
        assertNull(CNLoginManager.getCnSid());
        assertSplashRestarted();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(CNLoginAction.CN_ACCOUNT_DELETE.name()));
        // Local broadcasts are delivered through the main looper, so it is idled before checking
        // for the second restart.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertSplashRestarted();
    }

    @Test
    public void accountDeletionOpensThePageOfTheEnvironment() {
        XLoginModule.logoff();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The expected deletion page follows from the environment that Config.init selected in
        // setUp.
        assertEquals("https://pre-i.account.example/delete/accountDelete.htm", page.getStringExtra("url"));
        assertFalse(XLoginModule.isOnline());
    }

    @Test
    public void historyPreferenceShowsHistoryAccounts() {
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putBoolean("show_history", true).commit();
        XLoginModule.getInstance().onCreate(app, "test-app-key");

        assertTrue(DataProviderFactory.getDataProvider().getMaxHistoryAccount() > 0);
    }

    /**
     * Each call consumes one started activity, so calling it twice checks two separate restarts.
     * The mask allows other flags as long as both NEW_TASK and CLEAR_TASK are set.
     */
    private void assertSplashRestarted() {
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull("splash restarted", restart);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    private static void storeSession() {
        CnLoginInfo stored = new CnLoginInfo();
        stored.setSessionId("s1");
        stored.setRefreshToken("r1");
        stored.setCnAccountId(7L);
        stored.setEmployeeId(9L);
        Map<String, Object> ext = new HashMap<>();
        // Only the refresh token expiry is stored, as absolute milliseconds one hour from now.
        ext.put("refreshTokenExpired", String.valueOf(System.currentTimeMillis() + 3600_000L));
        stored.setExt(ext);
        CNSessionManager.getInstance().saveCnLoginInfo(stored);
    }
}
