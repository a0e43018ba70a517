/*
 * Runs a local HttpServer as the mtop gateway, routing by the api name in the request path to the
 * canned replies, and stores a session whose refresh token is valid for an hour but which has no
 * sid expiry. Each test fills replies, calls login through the helper, and checks both the
 * callback's result and the session cached in CNLoginManager. The replies nest their payload as
 * data.data, the shape the manager is expected to unwrap.
 */
package com.milavan.cnloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Session login with a stored refresh token (J9) against an mtop gateway on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNLoginManagerTest {

    private HttpServer server;
    /** api name -> reply body */
    private final Map<String, String> replies = new HashMap<>();
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Splitting the path on "/" leaves an empty first element for the leading slash, so
            // index 2 is the second path segment, which is taken as the api name.
            String api = exchange.getRequestURI().getPath().split("/")[2];
            // An api with no reply set gets a FAIL_SYS ret, so an unexpected call fails the login
            // instead of leaving it waiting.
            String reply = replies.containsKey(api) ? replies.get(api) : "{\"ret\":[\"FAIL_SYS_API_NOT_FOUNDED::no api\"]}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());

        app = RuntimeEnvironment.getApplication();
        CNSessionManager.getInstance().init(app);
        CNSessionManager.getInstance().setAppKey("test-app-key");
        // The handler is bound to the main looper, so whatever is posted through it runs when the
        // helper idles that looper.
        CNSDKConfig.setHander(new Handler(Looper.getMainLooper()));
        CnLoginInfo stored = new CnLoginInfo();
        stored.setSessionId("s1");
        stored.setRefreshToken("r1");
        stored.setCnAccountId(7L);
        Map<String, Object> ext = new HashMap<>();
        // Only the refresh token gets an expiry, one hour ahead, so login goes to the refresh api.
        ext.put("refreshTokenExpired", String.valueOf(System.currentTimeMillis() + 3600_000L));
        stored.setExt(ext);
        CNSessionManager.getInstance().saveCnLoginInfo(stored);
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }

    @Test
    public void validTokenRefreshesSessionAndLoadsFullInfo() throws Exception {
        replies.put("mtop.milavan.cboss.cnaccount.session.refresh",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"sessionId\":\"s2\",\"refreshToken\":\"r2\",\"cnAccountId\":7}}}");
        replies.put("mtop.milavan.cboss.cnaccount.fullinfo.query",
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"data\":{\"cnAccountWLUserInfo\":{\"cnAccountId\":7,\"name\":\"张三\",\"mobile\":\"13800000000\"},\"cnAccountWLEmployeeInfos\":[]}}}");

        Result result = login();

        // The refreshed sid s2 must reach both the callback and the manager's cache, and the
        // full-info query fills in the user info.
        assertEquals("s2", result.sessionId);
        assertEquals("s2", CNLoginManager.getCnSid());
        assertEquals("张三", CNLoginManager.getCnUserInfo().getName());
    }

    @Test
    public void expiredTokenLogsOutAndStillAnswersTheWaitingLogin() throws Exception {
        // The errorCode inside the reply's data, 401100, is what onFailure must receive, and the
        // stored session is dropped, so getCnSid returns null.
        replies.put("mtop.milavan.cboss.cnaccount.session.refresh",
                "{\"ret\":[\"FAIL_BIZ::expired\"],\"data\":{\"errorCode\":401100,\"errorMessage\":\"expired\"}}");

        Result first = login();
        assertEquals(Integer.valueOf(401100), first.errorCode);
        assertNull(CNLoginManager.getCnSid());
    }

    /**
     * Holds whichever of sessionId or errorCode the callback set; the other stays null.
     */
    private static class Result {
        String sessionId;
        Integer errorCode;
    }

    private Result login() throws InterruptedException {
        final Result result = new Result();
        final boolean[] done = {false};
        CNLoginManager.login(app, new CnLoginCallback<String>() {
            @Override
            public void onSuccess(String sid) {
                result.sessionId = sid;
                done[0] = true;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                result.errorCode = errorCode;
                done[0] = true;
            }
        });
        // Up to 200 rounds of looper idle plus a 25 ms sleep, about 5 seconds, for the server
        // thread to answer.
        for (int i = 0; i < 200 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("login answered", done[0]);
        return result;
    }
}
