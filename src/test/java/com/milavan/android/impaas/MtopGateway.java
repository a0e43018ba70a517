/*
 * Serves every /gw/ request from one handler. It takes the API name from the path, records the
 * data JSON, and replies with an envelope that succeeds only for APIs given data through answer.
 * The constructor sets a system property and stop clears it, so each test needs its own instance
 * and must stop it.
 */
package com.milavan.android.impaas;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An mtop gateway on 127.0.0.1 for the tests (mtop.gateway points the client at it): answers each
 * API with the data set for it and keeps the data JSON of each request.
 */
public class MtopGateway {
    public final HttpServer server;
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private final Map<String, List<String>> requests = new ConcurrentHashMap<>();

    public MtopGateway() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/", exchange -> {
            // A path such as /gw/some.api/... splits into "", gw, some.api and so on, so index 2
            // is the API name.
            String api = exchange.getRequestURI().getPath().split("/")[2];
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            requests.computeIfAbsent(api, k -> new CopyOnWriteArrayList<>())
                    .add(query.replaceAll("^data=|&type=.*$", ""));
            // Unknown APIs still get HTTP 200, but with a FAIL_BIZ_UNKNOWN ret and empty data.
            String reply = data.containsKey(api)
                    ? "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data.get(api) + "}"
                    : "{\"api\":\"" + api + "\",\"v\":\"1.0\",\"ret\":[\"FAIL_BIZ_UNKNOWN::no\"],\"data\":{}}";
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        // The login-token API is answered by default so every test can sign in. AT-1 is the token
        // the tests later expect as the IM cookie.
        answer("mtop.milavan.mp.impaas.user.logintoken.get", "{\"access_token\":\"AT-1\",\"refresh_token\":\"RT-1\"}");
    }

    public void answer(String api, String dataJson) {
        data.put(api, dataJson);
    }

    /** The data JSON of each request made to this API. */
    public List<String> requests(String api) {
        // An API that was never requested gets a fresh empty list, and that list is not stored.
        return requests.getOrDefault(api, new CopyOnWriteArrayList<>());
    }

    public void stop() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }
}
