/*
 * Tests the link gateway call against a JDK HttpServer on a free loopback port. setUp starts the
 * server and points the link.gateway.domain property at it. The server's one handler records the
 * request path and every decoded form field into shared fields, then answers every request with a
 * fixed JSON success that carries a waybill. Each test builds a LinkRequest, calls Link.http and
 * checks both what the server recorded and what was parsed back. tearDown clears the property and
 * stops the server, so no test sees another's gateway.
 */
package com.milavan.android.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.android.util.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The gateway call (link.do) against a server on this machine, named by link.gateway.domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app class is not in the build yet
public class LinkGatewayTest {

    /**
     * Adds a waybill field so the test can see that keys inside the reply's result object are
     * bound onto the response class passed to http.
     */
    public static class EchoResponse extends LinkResponse {
        private String waybill;

        public String getWaybill() {
            return waybill;
        }

        public void setWaybill(String waybill) {
            this.waybill = waybill;
        }
    }

    private HttpServer server;
    private final Map<String, String> received = new HashMap<>();
    private String receivedPath;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // property is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            receivedPath = exchange.getRequestURI().getPath();
            String form = read(exchange.getRequestBody());
            for (String pair : form.split("&")) {
                // Splitting on the first '=' only keeps values that contain '=' whole. For
                // example, "a=b=c" gives key a and value "b=c", and a pair with no '=' is stored
                // with an empty value.
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] answer = "{\"result\":{\"success\":true,\"waybill\":\"WB-1\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // Set only after start, because the port is not known before the server is bound.
        System.setProperty("link.gateway.domain", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        System.clearProperty("link.gateway.domain");
        server.stop(0);
    }

    @Test
    public void postsSignedRequestAndParsesResult() {
        Map<String, Object> params = new HashMap<>();
        params.put("waybillNo", "WB-1");
        LinkRequest request = new LinkRequest.Builder().apiId("TMSX_TEST").fromCpCode("CP").params(params).build();

        // The environment passed here does not choose the host in this test: the request must
        // arrive at the server named by the property.
        EchoResponse response = new Link(LinkEnv.ONLINE, "secret").http(request, EchoResponse.class);

        assertEquals("/gateway/link.do", receivedPath);
        assertEquals("TMSX_TEST", received.get("msg_type"));
        assertEquals("CP", received.get("logistic_provider_id"));
        String json = JSON.toJSONString(params);
        assertEquals(json, received.get("logistics_interface"));
        // The expected digest is recomputed over the same JSON text that was sent as
        // logistics_interface, with the same secret. It matches only if Link signs exactly that
        // serialized text.
        assertEquals(Utils.doSign(json, "UTF-8", "secret"), received.get("data_digest"));
        assertTrue(response.isSuccess());
        assertEquals("WB-1", response.getWaybill());
        // getOriginalJson still holds the raw result object, so the waybill key can be read from
        // it directly.
        assertEquals("WB-1", JSON.parseObject(response.getOriginalJson()).getString("waybill"));
    }

    @Test
    public void unreachableGatewayGivesHttpError() {
        // With the server stopped the port refuses connections. The call must then return a failed
        // response carrying error_http_exception instead of throwing.
        server.stop(0);
        LinkRequest request = new LinkRequest.Builder().apiId("TMSX_TEST").build();

        EchoResponse response = new Link(LinkEnv.DAILY, "secret").http(request, EchoResponse.class);

        assertFalse(response.isSuccess());
        assertEquals("error_http_exception", response.getErrorCode());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop. It returns 0 only for an empty
        // buffer, which the fixed 4096 bytes rule out.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
