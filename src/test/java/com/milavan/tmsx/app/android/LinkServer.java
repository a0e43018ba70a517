/*
 * Acts as a Link gateway for tests. An HTTP server on a free loopback port parses each
 * form-encoded request body and stores it by msg_type. It answers with the body registered through
 * ok or reply, or with a NO_REPLY failure. The constructor starts the server and publishes its
 * address and key values as system properties; stop clears only the address. The handler runs on
 * the server's thread while the test thread reads and writes, so all the maps are concurrent.
 */
package com.milavan.tmsx.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Link gateway on 127.0.0.1 for the tests (link.gateway.domain points at it): answers each
 * msg_type with the body set for it, and keeps the form each msg_type was sent. Also sets the
 * security-store keys the Link and push clients read.
 */
public class LinkServer {
    private final HttpServer server;
    /**
     * Replies are keyed by msg_type, and a later ok or reply for the same type replaces the
     * earlier body.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Holds one form per msg_type, so a repeated type keeps only its latest request. A request
     * without msg_type is stored under the key "null".
     */
    public final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    public LinkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new ConcurrentHashMap<>();
            // Pairs are split at the first "=" only, so values that contain "=" survive intact.
            // Pairs with no "=", such as the single empty pair from an empty body, are dropped.
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    // URLDecoder turns "+" into a space and decodes %XX sequences as UTF-8.
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            String type = form.get("msg_type");
            received.put(String.valueOf(type), form);
            // The null check is required because ConcurrentHashMap.get(null) throws a
            // NullPointerException.
            String reply = type == null ? null : replies.get(type);
            // The status is always 200, even for an unregistered type, so failure is signalled
            // only in the body.
            byte[] bytes = (reply == null ? "{\"success\":false,\"errorCode\":\"NO_REPLY\"}" : reply)
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property is set after start() so the chosen port is known. Its value ends with a
        // slash.
        System.setProperty("link.gateway.domain", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // These key values stay set after stop, which clears only the domain property.
        System.setProperty("securityguard.extra.link_app_key_online", "ak");
        System.setProperty("securityguard.extra.link_secret_key_online", "sk");
        System.setProperty("securityguard.extra.iot_product_key_online", "pk");
        System.setProperty("securityguard.extra.iot_product_secret_online", "ps");
        System.setProperty("securityguard.appkey.0", "login-ak");
    }

    /** The device the Link and push clients need: security store read, phone-state permission, IMEI. */
    public static void prepareDevice() {
        SecurityGuardHelper.initialize(RuntimeEnvironment.getApplication());
        // READ_PHONE_STATE is granted so that reading the device IMEI set below is permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setImei("860000000000001");
    }

    /** Answers msgType, in the signed-in (auth) form, with this result JSON. */
    public LinkServer ok(String msgType, String resultJson) {
        // resultJson is inserted without escaping, so it must already be valid JSON.
        replies.put(msgType, "{\"success\":true,\"response\":{\"result\":" + resultJson + "}}");
        return this;
    }

    /** Answers msgType with this whole body. */
    public LinkServer reply(String msgType, String body) {
        replies.put(msgType, body);
        return this;
    }

    /** The logistics_interface JSON msgType was sent with. */
    public JSONObject params(String msgType) {
        // Throws a NullPointerException if msgType was never received, because received.get
        // returns null.
        return JSON.parseObject(received.get(msgType).get("logistics_interface"));
    }

    public void stop() {
        System.clearProperty("link.gateway.domain");
        server.stop(0);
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
