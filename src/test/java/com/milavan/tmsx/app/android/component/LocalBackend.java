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
 * The app's back-end on 127.0.0.1 for a test: mtop (mtop.gateway) answered by api name, Link
 * (link.gateway.domain) answered by msg_type, and any other path answered by the path.
 */
public class LocalBackend {

    /** api name, Link msg_type or path -> reply body */
    public final Map<String, String> replies = Collections.synchronizedMap(new HashMap<String, String>());
    /** request path and query or form body, in order */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public LocalBackend() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(path + "?" + (body.isEmpty() ? query : body));
            String key = path;
            if (path.startsWith("/gw/")) {
                key = path.split("/")[2];
            } else if (path.endsWith("/gateway/link.do")) {
                for (String pair : body.split("&")) {
                    if (pair.startsWith("msg_type=")) {
                        key = URLDecoder.decode(pair.substring(9), "UTF-8");
                    }
                }
            }
            String reply = replies.get(key);
            byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", url());
        System.setProperty("link.gateway.domain", url() + "/");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("mtop.gateway");
        System.clearProperty("link.gateway.domain");
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
