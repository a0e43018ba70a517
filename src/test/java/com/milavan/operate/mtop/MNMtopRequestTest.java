/*
 * Sends the SDK's mtop query to an HTTP server on a free local port and checks both the request
 * and how the reply becomes a listener call. setUp starts the server and points the mtop.gateway
 * property at it. The handler records the request path and the decoded data parameter, then
 * answers with the reply the test set beforehand. A SUCCESS ret reaches onSuccess as a typed
 * AppOperateResponse; a failure code reaches onFail as a code and a message.
 */
package com.milavan.operate.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.operate.network.AppOperateResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The operate SDK's mtop call (the app-gray query) against a gateway on this machine: the answer
 * comes back typed, a business error as its code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MNMtopRequestTest {

    private static final String API = "mtop.milavan.tokenproxy.canary.app.queryMatchedContent";

    private HttpServer server;
    /**
     * Written on the server thread and read by the test after the listener has answered.
     */
    private String requestPath;
    private String requestData;
    /**
     * Must be set before send, because the handler reads it on every request.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            // A request with no query yields an empty array instead of splitting null.
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("data=")) {
                    // substring(5) drops the "data=" prefix before URL-decoding.
                    requestData = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Base URL only, with no path; the request adds /gw/api/version/ itself.
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }

    /** Sends the query as Operate.doAppGray builds it; returns the response or "code msg". */
    private Object send() throws InterruptedException {
        MtopParams params = new MtopParams();
        params.api = API;
        params.addData("__cnAppKey__", "24890001");
        params.addData("__platform__", "and");
        // A one-element array lets the anonymous listener store its result; null means not yet
        // answered.
        final Object[] answer = {null};
        new MNMtopRequest().send(params, AppOperateResponse.class, new MtopListener<AppOperateResponse>() {
            @Override
            public void onSuccess(AppOperateResponse data, Map<String, List<String>> headerMap) {
                answer[0] = data;
            }

            @Override
            public void onFail(String code, String message, Map<String, List<String>> headerMap) {
                answer[0] = code + " " + message;
            }
        });
        // Polls up to 200 times, 20 ms apart (about four seconds), draining the main looper so the
        // listener can run.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the listener answered", answer[0]);
        return answer[0];
    }

    @Test
    public void matchedContentComesBackTyped() throws Exception {
        reply = "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"data\":"
                + "{\"appVersion\":\"2.1.0\",\"downloadUrl\":\"https://dl.example/app.apk\",\"mandatory\":1}}}";

        AppOperateResponse response = (AppOperateResponse) send();

        // The path is /gw/, then the api name, then version 1.0, then a trailing slash.
        assertEquals("/gw/" + API + "/1.0/", requestPath);
        // The data parameter carries the added entries as a JSON object.
        assertEquals("and", JSON.parseObject(requestData).getString("__platform__"));
        // The reply nests the content as data.data, and the response's fields follow the same
        // nesting.
        assertEquals("2.1.0", response.data.data.appVersion);
        assertEquals(1, response.data.data.mandatory);
    }

    @Test
    public void businessErrorReachesOnFail() throws Exception {
        // The ret entry code::message is split at the double colon into the code and message given
        // to onFail.
        reply = "{\"api\":\"" + API + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_NO_MATCH::无匹配内容\"],\"data\":{}}";

        Object answer = send();

        assertTrue(answer instanceof String);
        // send joins onFail's code and message with a space.
        assertEquals("FAIL_BIZ_NO_MATCH 无匹配内容", answer);
    }
}
