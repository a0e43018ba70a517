/*
 * Runs Link business calls against a local LinkServer after a simulated sign-in and checks both
 * what reaches the gateway and what comes back. setUp creates the gateway, prepares the device,
 * signs in through MtopServer and initializes TaskDataManager. tearDown logs the task data out and
 * stops the gateway. Business objects report through callback, which appends a LinkResponse on
 * success or the error code string on error to answers, and each test waits with MtopServer.await
 * until something arrives. The last two tests check that a failed result with code S48 is taken
 * over and shown to the user as an expired session.
 */
package com.milavan.tmsx.app.android.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.android.zpb.initTask.NebulaTask;
import com.milavan.tmsx.app.android.LinkServer;
import com.milavan.tmsx.app.android.MtopServer;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.link.business.DeviceBindBusiness;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.link.business.InterceptSummaryBusiness;
import com.milavan.tmsx.app.android.link.response.InterceptSummaryResponse;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in Link calls of the task app (driver profile, device bind, intercept summary) over
 * the push account opened after login, against a gateway on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkBusinessTest {
    private LinkServer gateway;
    /**
     * Holds either responses or error-code strings; the tests cast the first entry to the response
     * type they expect.
     */
    private final List<Object> answers = new ArrayList<>();
    /**
     * Shared by the business tests; onError stores only the error code, so a test expecting a
     * response fails its cast if the call errors.
     */
    private final LinkCallback callback = new LinkCallback() {
        @Override
        public void onResponse(LinkRequest request, LinkResponse response) {
            answers.add(response);
        }

        @Override
        public void onError(LinkRequest request, String errorCode, String errorMessage) {
            answers.add(errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        gateway = new LinkServer();
        LinkServer.prepareDevice();
        MtopServer.signIn();
        TaskDataManager.getInstance().initialize();
    }

    @After
    public void tearDown() {
        TaskDataManager.getInstance().logout();
        gateway.stop();
    }

    @Test
    public void driverProfileOfTheSignedInDriverReachesItsListeners() {
        // The data field is itself a JSON string inside the JSON reply, hence the doubly escaped
        // quotes.
        gateway.ok("TRANSOCEAN_GET_DRIVER_BY_USER_ID",
                "{\"success\":true,\"data\":\"{\\\"name\\\":\\\"张师傅\\\",\\\"allowEntry\\\":true}\"}");
        final boolean[] told = {false};
        // Registered under the key test and removed by that key after the wait, so the singleton
        // manager does not keep this callback for later tests.
        UserManager.getInstance().registerUserInfoCallback("test", new UserManager.UserInfoCallback() {
            @Override
            public void onGetUserInfo(UserInfo userInfo) {
                told[0] = true;
            }

            @Override
            public void onGetVerifyData(CheckVerifyResponse.VerifyData verifyData) {
            }

            @Override
            public void onLogout(boolean bOk) {
            }
        });

        UserManager.getInstance().refreshUserInfo();
        // refreshUserInfo answers asynchronously; the wait ends once the profile has been
        // delivered to the callback.
        MtopServer.await(() -> told[0]);
        UserManager.getInstance().unregisterUserInfoCallback("test");

        // The request carries the signed-in user's id as cnUserId and the session as sid.
        assertEquals("10086", gateway.params("TRANSOCEAN_GET_DRIVER_BY_USER_ID").getString("cnUserId"));
        assertEquals("sid-1", gateway.received.get("TRANSOCEAN_GET_DRIVER_BY_USER_ID").get("sid"));
        assertEquals("张师傅", UserManager.getInstance().getUserInfo().getName());
        assertTrue(UserManager.getInstance().getUserInfo().isAllowEntry());
    }

    @Test
    public void deviceBindSendsTheShipmentAndDevice() {
        gateway.ok("TMSX_V2X_APP_DEVICE_SYS_BIND", "{\"success\":true}");
        DeviceBindBusiness business = new DeviceBindBusiness();
        business.setCallback(callback);

        // The shipment code, plate number and device id are the 4th, 6th and 7th arguments, and
        // they reach the gateway inside appBindRequest.
        business.bind("org1", "pk1", "SOL", "S1", "10086", "沪A12345", "dev-9");
        MtopServer.await(() -> !answers.isEmpty());

        JSONObject bind = gateway.params("TMSX_V2X_APP_DEVICE_SYS_BIND").getJSONObject("appBindRequest");
        assertEquals("S1", bind.getString("shipmentCode"));
        assertEquals("沪A12345", bind.getString("plateNumber"));
        assertEquals("dev-9", bind.getString("deviceId"));
        assertTrue(((LinkResponse) answers.get(0)).isSuccess());
    }

    @Test
    public void interceptSummaryOfAShipment() {
        gateway.ok("TMS_Y2_QUERY_INTERCEPT_SUMMARY", "{\"success\":true,\"interceptSummaryInfo\":"
                + "{\"shipmentCode\":\"S1\",\"hasToIntercept\":true,\"hadIntercepted\":false,\"numOfIntercepted\":3}}");
        InterceptSummaryBusiness business = new InterceptSummaryBusiness();
        business.setCallback(callback);

        business.getInterceptSummary("S1");
        MtopServer.await(() -> !answers.isEmpty());

        // The shipment code is sent as the positional parameter arg0.
        assertEquals("S1", gateway.params("TMS_Y2_QUERY_INTERCEPT_SUMMARY").getString("arg0"));
        InterceptSummaryResponse response = (InterceptSummaryResponse) answers.get(0);
        assertTrue(response.getInterceptSummaryInfo().valid());
        // The count is an Integer object, so it is compared with a boxed 3.
        assertEquals(Integer.valueOf(3), response.getInterceptSummaryInfo().getNumOfIntercepted());
    }

    @Test
    public void expiredSessionAnswerAsksToSignInAgain() {
        // the start-up step that sets up the H5 container and the Link filter
        new NebulaTask().init(RuntimeEnvironment.getApplication());
        // The gateway answers with success false and code S48; the business call itself still
        // completes.
        gateway.reply("TMS_Y2_QUERY_INTERCEPT_SUMMARY", "{\"success\":false,\"errorCode\":\"S48\",\"errorMsg\":\"会话失效\"}");
        InterceptSummaryBusiness business = new InterceptSummaryBusiness();
        business.setCallback(callback);

        business.getInterceptSummary("S1");
        MtopServer.await(() -> !answers.isEmpty());

        // A failed result still reaches onResponse as a LinkResponse, not onError, and the toast
        // shows that it was also handled as an expired session.
        assertFalse(((LinkResponse) answers.get(0)).isSuccess());
        assertEquals("会话已过期，请重试!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedResultWithTheExpiredSessionCodeIsTakenOver() {
        CommonData expired = new CommonData();
        expired.setSuccess(false);
        expired.setErrorCode("S48");

        // handleException returns true when it has taken the failure over, and it shows the
        // session-expired toast itself.
        assertTrue(LinkExceptionHandler.handleException(expired));
        assertEquals("会话已过期，请重试!", ShadowToast.getTextOfLatestToast());
    }
}
