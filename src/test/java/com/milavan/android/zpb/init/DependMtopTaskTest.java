/*
 * Checks the network adapter that DependMtopTask installs. setUp marks the app debuggable, turns
 * on the daily-project switch, stores mock headers and runs the task. An mtop request through
 * NetworkService then reaches a local HttpServer with or without those headers, depending on
 * StageUtil's stage. The server records each request's headers, and send issues one request, waits
 * for its answer and returns the headers of the latest request. The mtop.gateway property points
 * the client at the server and is cleared in tearDown.
 */
package com.milavan.android.zpb.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.networkservice.NetworkService;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The network adapter the start-up installs: in a debug build, page mtop calls made through
 * NetworkService carry the developer's mock headers on a non-online stage when the daily-project
 * switch is on.
 */
@RunWith(RobolectricTestRunner.class)
public class DependMtopTaskTest {

    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<Headers> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is read back for mtop.gateway.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/", exchange -> {
            received.add(exchange.getRequestHeaders());
            // A fixed success envelope for mtop.test.echo; its content is not checked.
            byte[] body = "{\"api\":\"mtop.test.echo\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("mtop.gateway", "http://127.0.0.1:" + server.getAddress().getPort());
        // A debug build (only those read the stored stage), with what its daily-settings screen stores.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The daily-project switch, stored through RemoteSPUtils.
        RemoteSPUtils.instance().putBoolean("gp_daily_project_open", true);
        // The mock headers as JSON; the numeric value 1 is expected to arrive as the header text
        // "1".
        SPUtils.instance().putString("mockHeaders", "{\"x-mock-project\":\"p1\",\"x-mock-n\":1}");
        // The task runs after all settings are stored.
        new DependMtopTask().run();
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.gateway");
        server.stop(0);
    }

    private Headers send() throws InterruptedException {
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.test.echo";
        params.ecode = 0;
        params.needLogin = false;
        // A one-element array lets the anonymous listener flag the answer; failure counts too, so
        // the wait ends either way.
        boolean[] answered = new boolean[1];
        new NetworkService().requestMtop(params, new HxRequestListener<Object, Object>() {
            @Override public void onSuccess(Object data, Map<String, List<String>> headers) { answered[0] = true; }
            @Override public void onFailure(String code, String msg, Map<String, List<String>> headers, Object data) { answered[0] = true; }
        });
        // Up to 3000 rounds of idling and 5 ms sleeps, about 15 s, waiting for an answer delivered
        // through the main looper.
        for (int i = 0; i < 3000 && !answered[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("answered", answered[0]);
        // The latest recorded request is the one just sent, since each test sends only one.
        return received.get(received.size() - 1);
    }

    @Test
    public void dailyStageCallsCarryTheMockHeaders() throws Exception {
        // DAILY is a non-online stage, so both stored headers are expected on the request.
        StageUtil.setStage(StageUtil.Stage.DAILY);

        Headers headers = send();

        assertEquals("p1", headers.getFirst("x-mock-project"));
        assertEquals("1", headers.getFirst("x-mock-n"));
    }

    @Test
    public void onlineStageCallsCarryNone() throws Exception {
        // On ONLINE no mock header is added.
        StageUtil.setStage(StageUtil.Stage.ONLINE);

        assertNull(send().getFirst("x-mock-project"));
    }
}
