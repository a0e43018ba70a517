/*
 * Runs an HTTP server on a free local port and publishes its base URL in system property
 * "mtop.gateway" as soon as it is constructed; close() clears the property and stops the server.
 * Each request becomes a Call, appended to `calls`, holding the api name, all headers, and the
 * URL-decoded "data" form field taken from a POST body or a GET query. Replies come per api from
 * `replies`, set by succeed or fail. An api with no reply set gets a FAIL_BIZ_UNKNOWN ret.
 */
package com.milavan.wireless;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An mtop gateway on 127.0.0.1 for tests: answers each api with the body set for it and keeps
 * what each call sent (api, the decoded data JSON, the headers).
 */
public class MtopGateway implements AutoCloseable {

    public static class Call {
        public String api;
        public String data;
        public Map<String, List<String>> headers;
    }

    private final HttpServer server;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public MtopGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String[] parts = path.split("/");
            Call call = new Call();
            // For a path such as /a/b/c, split gives "", "a", "b", "c", so parts[2] is the second
            // segment. A shorter path is used whole as the api.
            call.api = parts.length > 2 ? parts[2] : path;
            call.headers = exchange.getRequestHeaders();
            String form = "POST".equals(exchange.getRequestMethod()) ? read(exchange.getRequestBody())
                    : exchange.getRequestURI().getRawQuery();
            // A GET with no query gives a null form, so no pairs are scanned and data stays null.
            for (String pair : form == null ? new String[0] : form.split("&")) {
                if (pair.startsWith("data=")) {
                    // substring(5) drops the "data=" prefix. Only that field is kept, and if it
                    // appears twice the later one wins.
                    call.data = URLDecoder.decode(pair.substring(5), "UTF-8");
                }
            }
            // The call is recorded before any reply is chosen, so calls to apis without a set
            // reply still show up.
            calls.add(call);
            String reply = replies.get(call.api);
            if (reply == null) {
                reply = "{\"api\":\"" + call.api + "\",\"ret\":[\"FAIL_BIZ_UNKNOWN::no reply\"]}";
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

    /** Answers api with ret SUCCESS and this data object. */
    public void succeed(String api, String dataJson) {
        replies.put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + dataJson + "}");
    }

    /** Answers api with this error code and message. */
    public void fail(String api, String code, String msg) {
        replies.put(api, "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"" + code + "::" + msg + "\"],\"data\":{}}");
    }

    /** Runs the main looper until done is true (answers come back on the main thread). */
    public static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // The wait is capped at 20 seconds. On timeout await returns quietly, so it is the
        // caller's assertions that fail.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the condition holds runs any work queued along with the final
        // answer.
        ShadowLooper.idleMainLooper();
    }

    @Override
    public void close() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns -1, then decodes all the bytes at once as UTF-8, so multibyte
        // characters split across buffers stay intact.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
