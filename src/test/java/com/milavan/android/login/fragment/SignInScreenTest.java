/*
 * Drives XLoginModule's sign-in with no session against MtopTestServer; reply sets the answer for
 * an API, and received returns what was sent to that API, or null if nothing was.
 * XLoginModule.login starts UserLoginActivity, which is built here from the started intent. Its
 * fragments check the agreement box before any request, and a successful convert call saves the
 * session and reports onLogin. An unactivated account opens WebViewActivity with the URL from the
 * error's ext. The sign-in then either goes on with a cnToken seen in the page's URL or fails when
 * the page is left. The listener collects results so that tests can wait on them with
 * MtopTestServer.await.
 */
package com.milavan.android.login.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.android.login.XLoginModule;
import com.milavan.cnloginsdk.MtopTestServer;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.taobao.login4android.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in without a session (J9, J10): the app's SMS and password pages ask for the agreement,
 * then the sign-in token is exchanged with the back-end; an account to activate goes through its
 * page (J19).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class SignInScreenTest {

    /**
     * The convert API that exchanges the sign-in token; tests check that it is not called before
     * the agreement, then inspect its appKey and havanaSsoToken.
     */
    private static final String LOGIN_API = "mtop.milavan.cboss.cnaccount.convert.havana";
    /**
     * Shared successful answer: session s9 and account 7 are the values that results and
     * CNSessionManager are expected to show.
     */
    private static final String LOGIN_INFO = MtopTestServer.ok("{\"data\":{\"sessionId\":\"s9\","
            + "\"refreshToken\":\"r9\",\"cnAccountId\":7,\"employeeId\":9}}");

    private Application app;
    private MtopTestServer server;
    /**
     * Filled from the login listener and read by the tests, which wait until it is non-empty.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MtopTestServer();
        // The full-info query is answered for every test, so any account-info fetch made during
        // sign-in gets a reply.
        server.reply("mtop.milavan.cboss.cnaccount.fullinfo.query", MtopTestServer.ok("{\"data\":{"
                + "\"cnAccountWLUserInfo\":{\"cnAccountId\":7,\"name\":\"张三\"},\"employeeId\":9}}"));
        app = RuntimeEnvironment.getApplication();
        ContextUtil.setContext(app);
        // Initialised before XLoginModule.onCreate; the app key given there is the one the convert
        // request is expected to carry.
        SPUtils.instance().init(app);
        Config.init(app, 2);
        XLoginModule.getInstance().onCreate(app, "test-app-key");
        XLoginModule.getInstance().registerListener("test", new XLoginModule.XLoginListener() {
            @Override
            public void onPreInit() {
            }

            @Override
            public void onLogin(boolean success, int errorCode, String errorInfo) {
                // On success this stores errorInfo, which the assertions show to be the session id
                // ("s9"); on failure it stores the code as text, e.g. "186018".
                results.add(success ? errorInfo : String.valueOf(errorCode));
            }

            @Override
            public void onLogout(boolean success) {
            }

            @Override
            public void onGetAccountInfo(boolean success, CnUserInfo info) {
            }
        });
        // Both session stores are cleared so that login() finds nobody signed in and opens the
        // screen.
        CNSessionManager.getInstance().clear();
        Login.clearSession(null);
    }

    @After
    public void tearDown() {
        // The listener sits on a singleton, so it is removed to stop later tests from reporting
        // into this list; the server is stopped for the same reason.
        XLoginModule.getInstance().unregisterListener("test");
        server.stop();
    }

    @Test
    public void pagesNeedTheAgreementThenTheSignInIsExchangedWithTheBackEnd() throws Exception {
        server.reply(LOGIN_API, LOGIN_INFO);
        UserLoginActivity screen = openSignInScreen();
        // The screen opens on the SMS fragment.
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof CNUserMobileLoginFragment);
        ((TextView) screen.findViewById(R.id.aliuser_login_mobile_et)).setText("13800000000");
        ((TextView) screen.findViewById(R.id.aliuser_login_sms_code_et)).setText("1234");
        // The agreement box is unchecked, so the click only toasts the agreement tip and sends
        // nothing to the convert API.
        screen.findViewById(R.id.aliuser_login_login_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.cnloginsdk_checkout_protocol_tip), ShadowToast.getTextOfLatestToast());
        assertNull(server.received(LOGIN_API));

        // Switching to password login swaps the fragment, and the new one hides its bottom layout.
        screen.findViewById(R.id.aliuser_login_switch_pwdlogin_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().getFragments().get(0) instanceof CNUserLoginFragment);
        assertEquals(View.GONE, screen.findViewById(R.id.cnloginsdk_userlogin_bottom_layout).getVisibility());
        ((TextView) screen.findViewById(R.id.aliuser_login_account_et)).setText("zhangsan");
        ((TextView) screen.findViewById(R.id.aliuser_login_password_et)).setText("secret");
        ((CheckBox) screen.findViewById(R.id.cnloginsdk_login_agree_protocol)).setChecked(true);
        screen.findViewById(R.id.aliuser_login_login_btn).performClick();
        // The answer arrives on another thread, so the test polls until onLogin fires.
        MtopTestServer.await(() -> !results.isEmpty());

        // "s9" from LOGIN_INFO arrives as errorInfo. The convert call carried the module's app key
        // and an SSO token, the session manager now holds s9, and the screen is closing.
        assertEquals("s9", results.get(0));
        assertEquals("test-app-key", server.received(LOGIN_API).getString("appKey"));
        assertNotNull(server.received(LOGIN_API).getString("havanaSsoToken"));
        assertEquals("s9", CNSessionManager.getInstance().getCnSid());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unactivatedAccountSignsInAfterItsActivationPage() throws Exception {
        WebViewActivity page = signInAnUnactivatedAccount().get();
        // The sso.login API, not convert, completes an activated account; its answer is registered
        // only after the activation page has opened.
        server.reply("mtop.milavan.cboss.cnaccount.sso.login", LOGIN_INFO);

        // The WebView is the content view's first child; calling its client's onPageStarted
        // imitates the page navigating.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // A URL carrying cnToken=t1 lets the sign-in go on, and t1 is then sent to sso.login.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://activate.example/done?cnToken=t1", null);
        MtopTestServer.await(() -> !results.isEmpty());

        assertEquals("t1", server.received("mtop.milavan.cboss.cnaccount.sso.login").getString("cnToken"));
        assertEquals("s9", results.get(0));
    }

    @Test
    public void leavingTheActivationPageFailsTheLogin() throws Exception {
        ActivityController<WebViewActivity> page = signInAnUnactivatedAccount();

        // Finishing and destroying the page without any cnToken ends the sign-in with code 186018
        // and leaves no session.
        page.get().finish();
        page.pause().stop().destroy();
        MtopTestServer.await(() -> !results.isEmpty());

        assertEquals("186018", results.get(0));
        assertNull(CNSessionManager.getInstance().getCnSid());
    }

    private ActivityController<WebViewActivity> signInAnUnactivatedAccount() throws Exception {
        // The convert call fails with FAIL_BIZ_ACCOUNT_UNACTIVATED and an ext that holds the
        // activation URL and page title, and that URL is what the started WebViewActivity
        // receives.
        server.reply(LOGIN_API, MtopTestServer.fail("FAIL_BIZ_ACCOUNT_UNACTIVATED", "{\"errorCode\":201016,"
                + "\"errorMessage\":\"未激活\",\"data\":{\"ext\":{\"url\":\"https://activate.example/page\",\"pageTitle\":\"激活\"}}}"));
        UserLoginActivity screen = openSignInScreen();
        ((CheckBox) screen.findViewById(R.id.cnloginsdk_login_agree_protocol)).setChecked(true);
        ((TextView) screen.findViewById(R.id.aliuser_login_mobile_et)).setText("13800000000");
        ((TextView) screen.findViewById(R.id.aliuser_login_sms_code_et)).setText("1234");
        screen.findViewById(R.id.aliuser_login_login_btn).performClick();
        // The page is started from the network answer, so the test waits until an activity start
        // is queued; peek leaves it in place for getNextStartedActivity.
        MtopTestServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://activate.example/page", open.getStringExtra("url"));
        // Returned as a controller so that callers can drive the page's lifecycle.
        return Robolectric.buildActivity(WebViewActivity.class, open).setup();
    }

    private UserLoginActivity openSignInScreen() {
        // With no session, login() starts UserLoginActivity; idling runs the posted start, and the
        // intent is turned into a real activity.
        XLoginModule.getInstance().login();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the sign-in screen opens", next);
        return Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
    }
}
