/*
 * Starts a JDK HttpServer on a free local port, points the mtop.gateway property at it, and
 * initialises CNMtopNetwork with a user-param supplier, a no-op three-argument callback and a
 * fixed config. On each request the server decodes the form's data field into receivedData and
 * answers with whatever reply holds at that moment. The test checks that the request merged the
 * user params with the caller's data, and that the client turned the ret array into a result
 * envelope. The send helper pumps the main looper until the listener fires.
 */
package com.milavan.bgx.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The generic mtop client (J27) against a gateway on this machine: user params go with the
 * call, and the answer comes back as the result envelope.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CNMtopNetworkTest {

    private HttpServer server;
    /**
     * Written on the server's thread and read by the test thread after send returns; it keeps only
     * the last data= pair of the latest request.
     */
    private String receivedData;
    /**
     * Must be set before each send: the handler calls getBytes on it for every request and would
     * throw on null.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which getAddress reads back for the gateway
        // property below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = read(exchange.getRequestBody());
            // The body is a URL-encoded form, so only the data pair is decoded and every other
            // field is ignored; substring(5) drops the five characters of "data=".
            for (String pair : form.split("&")) {
                if (pair.startsWith("data=")) {
                    receivedData = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent before the body is written, so the client reads a
            // fixed-length answer.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set before init and cleared in tearDown, so each test's client talks to its own server.
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        // The supplier's personalUserId of "42" is expected to be merged into every request's
        // data, next to the caller's own fields.
        CNMtopNetwork.init(RuntimeEnvironment.getApplication(),
                () -> Collections.singletonMap("personalUserId", "42"),
                (request, response, start) -> { },
                new TestConfig());
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }

    @Test
    public void sendsUserParamsAndWrapsTheAnswer() throws Exception {
        // A ret of SUCCESS::ok is expected to give result MSG_SUCCESS, with the reply's data
        // object passed through unchanged.
        reply = "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"hasToDoNewUserMission\":true}}";
        Map<String, String> data = new HashMap<>();
        data.put("orgCode", "A1");
        JSONObject ok = send(new CNMtopRequest.Builder().setApi("mtop.test.mission.query").setData(data).build());

        assertEquals("42", JSON.parseObject(receivedData).getString("personalUserId"));
        assertEquals("A1", JSON.parseObject(receivedData).getString("orgCode"));
        assertEquals("MSG_SUCCESS", ok.getString("result"));
        assertTrue(ok.getJSONObject("data").getBooleanValue("hasToDoNewUserMission"));

        // This request has no data map; a ret whose code is not SUCCESS becomes MSG_FAILED, and
        // the part before "::" becomes errorCode, here FAIL_BIZ_NO_MISSION.
        reply = "{\"ret\":[\"FAIL_BIZ_NO_MISSION::none\"],\"data\":{}}";
        JSONObject failed = send(new CNMtopRequest.Builder().setApi("mtop.test.mission.query").build());
        assertEquals("MSG_FAILED", failed.getString("result"));
        assertEquals("FAIL_BIZ_NO_MISSION", failed.getString("errorCode"));
    }

    private JSONObject send(CNMtopRequest request) throws InterruptedException {
        // A one-element array, so the anonymous listener can store the answer for the waiting
        // loop.
        final String[] answer = {null};
        new CNMtopNetwork().send(RuntimeEnvironment.getApplication(), request, new ICNNetWorkResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String errorCode, String errorMessage, String path) {
            }
        }, true);
        // Polls at most 200 times with 25 ms sleeps, about 5 seconds; idling the main looper runs
        // callbacks posted there, and the sleep gives the network thread time to answer.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // onFail leaves answer null, so a failed call ends here as an assertion error after the
        // wait instead of hanging.
        assertNotNull(answer[0]);
        return JSON.parseObject(answer[0]);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies the stream in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Fixed config: the online, prepare and daily stages use app-key indexes 0, 1 and 2, the build
     * env is TEST, debug is on, and there are no extra headers, no user agent and no auto-login.
     */
    private static class TestConfig implements ICNMtopConfig {
        @Override
        public String getTtid() {
            return "600000@zyb_android_1.0";
        }

        @Override
        public int getMtopOnlineIndex() {
            return 0;
        }

        @Override
        public int getMtopPrepareIndex() {
            return 1;
        }

        @Override
        public int getMtopDailyIndex() {
            return 2;
        }

        @Override
        public String getAppVersion() {
            return "1.0";
        }

        @Override
        public EnvModeEnum getBuildEnv() {
            return EnvModeEnum.TEST;
        }

        @Override
        public boolean isDebug() {
            return true;
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public boolean isSupportAutoLogin() {
            return false;
        }
    }
}
