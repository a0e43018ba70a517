/*
 * Stands up a local HTTP gateway for mtop calls on a port the system picks, and points the SDK at
 * it through system properties. Tests set a canned reply per api and read back the data JSON of
 * that api's last request. The constructor does its steps in a fixed order: it resets the login
 * SDK's static state, registers one handler for every path, starts the server, then publishes the
 * gateway address and three app keys. stop clears those same properties and shuts the server down.
 * ok and fail build reply bodies, and await pumps the Robolectric main looper while replies arrive
 * on the server's threads.
 */
package com.milavan.cnloginsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertTrue;

/**
 * An mtop gateway on 127.0.0.1 for the tests (and the app keys of the security store): answers
 * each api with the reply set for it and keeps the data JSON of the last call of each api.
 * Start it before the login SDK.
 */
public class MtopTestServer {

    private final HttpServer server;
    /**
     * Both maps are keyed by api name. They are concurrent because the handler writes on server
     * threads while the test thread writes replies and reads what was received.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> received = new ConcurrentHashMap<>();

    public MtopTestServer() throws Exception {
        freshLoginSdk();
        // Port 0 lets the system choose a free port, so repeated runs don't collide. The real port
        // is read back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The api is the second path segment. For "/gw/mtop.test.page.query/1.0/", splitting
            // on "/" gives "", "gw", "mtop.test.page.query", so index 2 is the api. A path with
            // fewer segments throws here, and that exchange gets no reply.
            String api = exchange.getRequestURI().getPath().split("/")[2];
            String query = exchange.getRequestURI().getRawQuery();
            String body = read(exchange.getRequestBody());
            // Both the raw query and the form body are scanned, so data is captured for GET or
            // POST. If both carry a data field, the body's is kept because it is parsed second.
            for (String form : new String[]{query, body}) {
                for (String pair : form == null ? new String[0] : form.split("&")) {
                    if (pair.startsWith("data=")) {
                        received.put(api, JSON.parseObject(URLDecoder.decode(pair.substring(5), "UTF-8")));
                    }
                }
            }
            // An api with no reply set gets a failure envelope with code FAIL_SYS_API_NOT_FOUNDED
            // and empty data, not an HTTP error.
            String reply = replies.containsKey(api) ? replies.get(api) : fail("FAIL_SYS_API_NOT_FOUNDED", "{}");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The status is always 200, so success or failure is carried only by the ret field of
            // the JSON.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // This is set only after start because the port is not known before then. The SDK finds
        // the gateway through this property.
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        // The indexes 0 to 2 are the app key indexes the tests pass to setAppKeyIndex.
        for (int i = 0; i < 3; i++) {
            System.setProperty("securityguard.appkey." + i, "test-app-key");
        }
    }

    /**
     * The login SDK keeps the Application it was first started with (one per process in the app);
     * each test has a new one, so the SDK is let to take it again, with no login left waiting.
     */
    private static void freshLoginSdk() throws Exception {
        // The singleton is cleared so the next CNLoginSDK.getInstance builds a new one bound to
        // the current test's Application. A renamed field makes getDeclaredField throw, and then
        // the constructor fails.
        Field sdk = CNLoginSDK.class.getDeclaredField("sInstance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        Field init = CNSessionManager.class.getDeclaredField("isInit");
        init.setAccessible(true);
        // Clearing isInit lets the session manager initialise again against the new Application.
        init.set(CNSessionManager.getInstance(), false);
        CnLoginHelper.getInstance().clearLoginCallback();
        // Both in-progress login flags are reset, so a login left pending by an earlier test
        // cannot block one here.
        for (String name : new String[]{"isMilavanLogining", "isTaobaoLogining"}) {
            Field logining = CNSDKConfig.class.getDeclaredField(name);
            logining.setAccessible(true);
            ((AtomicBoolean) logining.get(null)).set(false);
        }
    }

    public void reply(String api, String body) {
        replies.put(api, body);
    }

    /** The data JSON of the last call of the api, or null. */
    public JSONObject received(String api) {
        return received.get(api);
    }

    /**
     * Call this after every test. The properties are cleared before the server stops, so nothing
     * later reads an address of a stopped server.
     */
    public void stop() {
        System.clearProperty("mtop.gateway");
        for (int i = 0; i < 3; i++) {
            System.clearProperty("securityguard.appkey." + i);
        }
        server.stop(0);
    }

    /**
     * For example, ok("{\"count\":2}") gives {"ret":["SUCCESS::ok"],"data":{"count":2}}. The data
     * is inserted raw, so it must already be valid JSON.
     */
    public static String ok(String data) {
        return "{\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}";
    }

    /**
     * The code goes before "::failed" in ret. For example, fail("E1","{}") gives
     * {"ret":["E1::failed"],"data":{}}.
     */
    public static String fail(String code, String data) {
        return "{\"ret\":[\"" + code + "::failed\"],\"data\":" + data + "}";
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // This runs at most 200 rounds of idling plus a 25 ms sleep, about five seconds, and stops
        // early once the condition holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A final idle runs anything posted during the last sleep before the condition is
        // asserted.
        ShadowLooper.idleMainLooper();
        assertTrue("answered in time", condition.call());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops when read returns -1 (end of stream) or 0. The collected bytes are then
        // decoded as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
