/*
 * Acts as an mtop gateway for tests. The handler takes the api name from the second path segment
 * and decodes the data field from the query string or the body. It stores that data and the
 * request headers per api, then answers with the registered body or a FAIL_BIZ_NOT_SET ret. The
 * constructor starts the server and sets mtop.gateway, which stop clears. The static helper signIn
 * stores a session, and await runs the main looper while polling a condition.
 */
package com.milavan.tmsx.app.android;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * An mtop gateway on 127.0.0.1 for the tests (mtop.gateway points at it): answers each api with the
 * data set for it (or a ret code), and keeps the data JSON and headers each api was sent.
 */
public class MtopServer {
    private final HttpServer server;
    /**
     * Replies are keyed by api name, and the latest registration for an api wins.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Holds only the latest data per api. A request with no data field leaves the value from an
     * earlier request in place.
     */
    public final Map<String, JSONObject> received = new ConcurrentHashMap<>();
    /**
     * Header names are lower-cased and only the first value of each is kept, so tests look headers
     * up by lowercase name.
     */
    public final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();

    public MtopServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // For a path like "/a/mtop.x/1.0/", split gives ["", "a", "mtop.x", ...], so index 2
            // is the api. A path with fewer segments throws inside the handler.
            String api = exchange.getRequestURI().getPath().split("/")[2];
            String query = exchange.getRequestURI().getRawQuery();
            // A query string takes precedence over the body, so when any query is present the body
            // is never read.
            String form = query != null ? query : read(exchange.getRequestBody());
            for (String pair : form.split("&")) {
                if (pair.startsWith("data=")) {
                    // substring(5) drops the "data=" prefix before the value is URL-decoded and
                    // parsed as JSON.
                    received.put(api, JSON.parseObject(URLDecoder.decode(pair.substring(5), "UTF-8")));
                }
            }
            Map<String, String> h = new ConcurrentHashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(), v.get(0)));
            headers.put(api, h);
            String reply = replies.get(api);
            if (reply == null) {
                // An api with no registered reply gets a business-failure ret inside a normal 200
                // response, not an HTTP error.
                reply = "{\"api\":\"" + api + "\",\"ret\":[\"FAIL_BIZ_NOT_SET::no reply\"],\"data\":{}}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Answers api with SUCCESS and this data JSON. */
    public MtopServer ok(String api, String dataJson) {
        // dataJson is inserted without escaping, so it must already be valid JSON. The ret entry
        // takes the form "SUCCESS::message".
        replies.put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::调用成功\"],\"data\":" + dataJson + "}");
        return this;
    }

    /** Answers api with this ret code and message. */
    public MtopServer fail(String api, String code, String msg) {
        // Each ret entry is the code and the message joined by "::", for example "FAIL::bad".
        replies.put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"" + code + "::" + msg + "\"],\"data\":{}}");
        return this;
    }

    public void stop() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }

    /** Signs driver 10086 in (session sid-1), as a finished login leaves it. */
    public static void signIn() {
        // init runs before saveCnLoginInfo so the manager has the application context before the
        // session is stored.
        CNSessionManager.getInstance().init(RuntimeEnvironment.getApplication());
        CnLoginInfo info = new CnLoginInfo();
        info.setSessionId("sid-1");
        info.setCnAccountId(10086L);
        CNSessionManager.getInstance().saveCnLoginInfo(info);
    }

    /** Runs the main looper until done is true (about 5 s at most). */
    public static void await(BooleanSupplier done) {
        // At most 200 rounds with a 25 ms sleep, about 5 s. It returns without failing when done
        // never becomes true, so callers must assert the outcome themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One final idle runs work posted during the last round. It happens even when done was
        // already true.
        ShadowLooper.idleMainLooper();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // With a non-empty buffer, read returns at least one byte or -1, so the loop ends only at
        // end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
