/*
 * Starts a JDK HttpServer on a free loopback port and points the app's gateways at it through
 * system properties, so mtop, Link and plain HTTP calls all land in one handler. The handler logs
 * each request, picks a key from the path or the form body, and answers from replies, falling back
 * to the "*" entry, or with 404 when neither exists. Tests fill replies before triggering calls
 * and read requests afterwards. Both collections are synchronized because the server thread writes
 * them while the test thread reads them. stop clears every property the constructor set and shuts
 * the server down.
 */
package com.milavan.tmsx.app.android.component;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's back-end on 127.0.0.1 for a test: mtop (mtop.gateway) answered by api name, the Link
 * gateway (link.gateway.domain, link.iot.domain) by msg_type, and any other path by the path.
 */
public class LocalBackend {

    /** the app's keys for the Link gateway, as the security store gives them */
    private static final String[] LINK_KEYS = {"link_app_key_online", "link_secret_key_online",
            "iot_product_key_online", "iot_product_secret_online"};

    /** api name, Link msg_type or path -> reply body; "*" answers what has no reply of its own */
    public final Map<String, String> replies = Collections.synchronizedMap(new HashMap<String, String>());
    /** request path and query or form body, in order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public LocalBackend() throws Exception {
        // Port 0 lets the system choose a free port. url() reads it back after binding, so the
        // properties below can only be set once the server exists.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String query = exchange.getRequestURI().getRawQuery();
            // The logged entry is the path, "?", and then the body, or the raw query when the body
            // is empty; a GET with no query is logged ending in "?null".
            requests.add(path + "?" + (body.isEmpty() ? query : body));
            String key = path;
            if (path.startsWith("/gw/")) {
                // For "/gw/mtop.a.b/1.0/", splitting on "/" gives "", "gw", "mtop.a.b", "1.0", so
                // index 2 is the api name.
                key = path.split("/")[2];
            } else if (path.contains("/gateway/link")) {
                // The last msg_type pair wins; substring(9) drops the nine characters of
                // "msg_type=", and URL-decoding turns the form encoding back into the plain type.
                for (String pair : body.split("&")) {
                    if (pair.startsWith("msg_type=")) {
                        key = URLDecoder.decode(pair.substring(9), "UTF-8");
                    }
                }
            }
            // A key that is present with a null value answers 404 instead of falling back to "*".
            String reply = replies.containsKey(key) ? replies.get(key) : replies.get("*");
            byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
            // The length is that of the UTF-8 bytes, so replies with non-ASCII text are sent with
            // their full length.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", url());
        for (int i = 0; i < 3; i++) {
            // The three app-key slots, indexes 0 to 2, all get the same key.
            System.setProperty("securityguard.appkey." + i, "test-app-key");
        }
        for (String key : LINK_KEYS) {
            System.setProperty("securityguard.extra." + key, "test-" + key);
        }
        System.setProperty("link.gateway.domain", url() + "/");
        System.setProperty("link.iot.domain", url() + "/");
        // nothing speaks MQTT here: the push channel fails to connect
        System.setProperty("link.mqtt.server", "tcp://127.0.0.1:" + server.getAddress().getPort());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("mtop.gateway");
        for (int i = 0; i < 3; i++) {
            System.clearProperty("securityguard.appkey." + i);
        }
        for (String key : LINK_KEYS) {
            System.clearProperty("securityguard.extra." + key);
        }
        System.clearProperty("link.gateway.domain");
        System.clearProperty("link.iot.domain");
        System.clearProperty("link.mqtt.server");
        // A delay of 0 closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns -1 at the end of the stream, with up to 4096 bytes per round.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
