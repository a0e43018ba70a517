/*
 * Checks SplashActivity's sign-in when consent is already stored. setUp starts MtopTestServer with
 * an account-info reply, creates the login module, marks consent as given, and stores session s1
 * with a refresh token valid for an hour. It also registers a local receiver that flags the
 * login-success broadcast. Each test sets the refresh reply before building the splash, because
 * setup() starts sign-in straight away. It then waits for the activity to finish and checks that
 * the home deep link was started. tearDown drives the splash through destroy before stopping the
 * server.
 */
package com.milavan.android.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.milavan.android.login.XLoginModule;
import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.cnloginsdk.MtopTestServer;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up with the consent already given (J1): a stored session signs in without the sign-in
 * screen and opens home; a failed sign-in shows the error dialog, whose retry signs in again.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SplashLoginTest {

    private static final String REFRESH_API = "mtop.milavan.cboss.cnaccount.session.refresh";
    /**
     * The refresh succeeds with the new session s2.
     */
    private static final String REFRESHED = MtopTestServer.ok("{\"data\":{\"sessionId\":\"s2\","
            + "\"refreshToken\":\"r2\",\"cnAccountId\":7,\"employeeId\":9}}");

    private Application app;
    private MtopTestServer server;
    /**
     * A one-element array lets the anonymous receiver record that the broadcast arrived.
     */
    private final boolean[] loginBroadcast = {false};
    private ActivityController<SplashActivity> splash;

    @Before
    public void setUp() throws Exception {
        server = new MtopTestServer();
        server.reply("mtop.milavan.cboss.cnaccount.fullinfo.query", MtopTestServer.ok("{\"data\":{"
                + "\"cnAccountWLUserInfo\":{\"cnAccountId\":7,\"name\":\"张三\"},\"employeeId\":9}}"));
        app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        SPUtils.instance().init(app);
        Config.init(app, 2);
        XLoginModule.getInstance().onCreate(app, "test-app-key");
        // With consent already given no consent dialog appears, so the only dialog a test can meet
        // is the sign-in error.
        PrivacyHelper.setConfirmPrivacyAgreement(true);
        SplashActivity.setInitListener(null);
        CnLoginInfo stored = new CnLoginInfo();
        stored.setSessionId("s1");
        stored.setRefreshToken("r1");
        stored.setEmployeeId(9L);
        Map<String, Object> ext = new HashMap<>();
        // Epoch milliseconds one hour ahead, stored as a string, keep the refresh token unexpired.
        ext.put("refreshTokenExpired", String.valueOf(System.currentTimeMillis() + 3600_000L));
        stored.setExt(ext);
        CNSessionManager.getInstance().saveCnLoginInfo(stored);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginBroadcast[0] = true;
            }
        }, new IntentFilter("com.milavan.android.zpb.ACTION_LOGIN_SUCCESS"));
    }

    @After
    public void tearDown() {
        // The splash leaves the login module's listeners when destroyed.
        splash.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void storedSessionOpensHome() throws Exception {
        // The reply must be in place before build, since sign-in starts during setup().
        server.reply(REFRESH_API, REFRESHED);
        splash = Robolectric.buildActivity(SplashActivity.class).setup();

        // Finishing shows that the splash has handed over to home.
        MtopTestServer.await(splash.get()::isFinishing);

        assertHomeOpened();
        assertTrue(loginBroadcast[0]);
    }

    @Test
    public void failedSignInShowsTheErrorAndRetrySignsIn() throws Exception {
        // A failed refresh with error code 500100 makes the splash show the error dialog.
        server.reply(REFRESH_API, MtopTestServer.fail("FAIL_BIZ_BUSY", "{\"errorCode\":500100,\"errorMessage\":\"忙\"}"));
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        MtopTestServer.await(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message combines the error code with the SDK's network-error string.
        assertEquals("登录失败，请稍后重试\n错误码：500100," + app.getString(com.milavan.cnloginsdk.R.string.aliuser_network_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The reply is swapped before retry is pressed, so the retried refresh succeeds.
        server.reply(REFRESH_API, REFRESHED);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MtopTestServer.await(splash.get()::isFinishing);
        assertHomeOpened();
    }

    private void assertHomeOpened() {
        // getNextStartedActivity removes the intent it returns, so each check sees only the
        // activity started after the previous check.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertNotNull(home);
        assertEquals("tmscy://page/home", home.getDataString());
        // Idling the main looper runs the work the splash posted before tearDown destroys it.
        ShadowLooper.idleMainLooper();
    }
}
