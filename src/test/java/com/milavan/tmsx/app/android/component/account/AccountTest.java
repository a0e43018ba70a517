/*
 * Runs the sign-in and sign-out flow against a LocalBackend and watches UserManager through a
 * callback registered under "test", which turns each notification into a string in events. setUp
 * fills the replies for session refresh, full info, verification and the driver lookup before
 * starting the app, so every call the flow makes gets an answer. Tests poll with await, which
 * sleeps and idles the main looper until the wanted event appears or about 5 s pass. await never
 * fails on time-out; the assertions after it do. tearDown unregisters the callback and stops the
 * backend, so the next test starts without these properties.
 */
package com.milavan.tmsx.app.android.component.account;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.login.XLoginModule;
import com.milavan.tmsx.app.android.component.AppStart;
import com.milavan.tmsx.app.android.component.LocalBackend;
import com.milavan.tmsx.app.android.component.weex.WeexPage;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.taobao.weex.bridge.SimpleJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.milavan.tmsx.app.android.component.weex.WeexPage.CB;
import static com.milavan.tmsx.app.android.component.weex.WeexPage.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account relay: the login module's results reach the user centre (UserManager), which loads
 * the user's data from the back-end; pages read the account through YLogin.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LocalBackend backend;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = new LocalBackend();
        backend.replies.put("mtop.milavan.cboss.cnaccount.session.refresh",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"sessionId\":\"sid-8\",\"refreshToken\":\"rt-8\",\"cnAccountId\":7}}}");
        // Starts with an empty employee list; the company test replaces this reply before the page
        // asks for it.
        fullInfo("");
        backend.replies.put("mtop.milavan.tmsx.basic.user.checkVerify",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"verified\":true}}}");
        // The driver reply carries its data as a JSON string inside the JSON, which is why the
        // escaping is doubled.
        backend.replies.put("TRANSOCEAN_GET_DRIVER_BY_USER_ID",
                "{\"success\":true,\"response\":{\"result\":{\"success\":true,\"data\":\"{\\\"name\\\":\\\"Li\\\"}\"}}}");
        // The backend is created first so that start-up reads its gateway properties. signIn then
        // saves session sid-7 with refresh token rt-7.
        AppStart.run();
        AppStart.signIn();
        // the device id the push channel needs
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setImei("860000000000001");
        UserManager.getInstance().registerUserInfoCallback("test", new UserManager.UserInfoCallback() {
            @Override
            public void onGetUserInfo(UserInfo userInfo) {
                // A null user is recorded as "user null", so a missing user still shows in events.
                events.add("user " + (userInfo == null ? null : userInfo.getName()));
            }

            @Override
            public void onGetVerifyData(CheckVerifyResponse.VerifyData verifyData) {
                events.add("verify " + (verifyData != null));
            }

            @Override
            public void onLogout(boolean bOk) {
                events.add("logout " + bOk);
            }
        });
    }

    /**
     * employees is inserted raw between the array brackets, so pass no text or comma-joined JSON
     * objects.
     */
    private void fullInfo(String employees) {
        backend.replies.put("mtop.milavan.cboss.cnaccount.fullinfo.query", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{"
                + "\"cnAccountWLUserInfo\":{\"cnAccountId\":7,\"name\":\"Li\",\"mobile\":\"13800000000\"},"
                + "\"cnAccountWLEmployeeInfos\":[" + employees + "]}}}");
    }

    @After
    public void tearDown() {
        UserManager.getInstance().unregisterUserInfoCallback("test");
        backend.stop();
    }

    private void await(String event) throws InterruptedException {
        await(() -> events.contains(event));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 25 ms, about 5 s in all; the condition is checked before each sleep, so a
        // condition already met returns at once.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            WeexPage.idle();
        }
    }

    @Test
    public void loginLoadsTheUserAndLogoutClearsIt() throws Exception {
        XLoginModule.getInstance().login();
        await("user Li");
        await("verify true");
        // The mobile number arrives apart from the user callback, so it is awaited on its own.
        await(() -> !UserManager.getInstance().getMobile().isEmpty());

        assertEquals("Li", UserManager.getInstance().getUserInfo().getName());
        assertTrue(UserManager.getInstance().hasQueryVerifyInfo());
        assertEquals("13800000000", UserManager.getInstance().getMobile());

        // The session-invalidation reply is added only now, just before the logout call that needs
        // it.
        backend.replies.put("mtop.milavan.cboss.cnaccount.session.invalid", "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":true}}");
        AccountWrapper.getInstance().logOut();
        await("logout true");

        assertNull(UserManager.getInstance().getUserInfo());
        assertNull(UserManager.getInstance().getVerifyData());
    }

    @Test
    public void pageReadsTheAccountAndItsCompanies() throws Exception {
        fullInfo("{\"employeeId\":70,\"enterpriseId\":1,\"enterpriseName\":\"Fast Freight\"}");
        WeexPage page = new WeexPage();
        // answer takes the last result; its data is the session id saved by signIn.
        assertEquals("sid-7", answer(page.call("YLogin", "getSessionId", CB)).getString("data"));
        // The numeric account id 7 comes back as the string "7".
        assertEquals("7", answer(page.call("YLogin", "getCnUserId", CB)).getString("data"));
        assertEquals("rt-7", answer(page.call("YLogin", "getLoginInfo", CB)).getJSONObject("data").getString("refreshToken"));

        SimpleJSCallback companies = page.call("YLogin", "getCompanyList", CB);
        // The company list is loaded from the backend in the background, so the callback is
        // awaited before it is read.
        WeexPage.await(companies);
        JSONObject company = answer(companies).getJSONArray("data").getJSONObject(0);
        assertEquals("Fast Freight", company.getString("companyName"));
        assertEquals(70L, company.getLongValue("employeeId"));
    }
}
