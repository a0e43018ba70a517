/*
 * Drives the disguiser's openCapture action from start to finish. A local HTTP server plays the QA
 * server's deviceRegister endpoint, and its address goes in through the DGDataManager system
 * property. TMDisguiser.init is expected to register the plugin and install the interceptors, and
 * the test then calls the plugin through the WindVane bridge as a page would. The openCapture
 * helper does this setup and waits for the page's answer; each test then checks the flags and
 * interceptors left behind. tearDown clears the upload flag and the property and stops the server,
 * since both are process-wide.
 */
package com.tmall.wireless.disguiser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.tmall.wireless.disguiser.interceptors.CaptureInterceptor;
import com.tmall.wireless.disguiser.interceptors.MockInterceptor;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.main.GlobalFlags;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import anetwork.channel.interceptor.InterceptorManager;

/**
 * The debug tool installs its interceptors and H5 bridge; a QA page's openCapture registers the
 * device with the QA server and turns capture on, and hears back either way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisguiserJsBridgeTest {

    /**
     * Made fresh by each openCapture call and stopped in tearDown.
     */
    private HttpServer server;
    /**
     * The query string of the last register request the server received, written by the server's
     * handler.
     */
    private String registerQuery;

    @After
    public void tearDown() {
        GlobalFlags.setNeedUpload(false);
        System.clearProperty(DGDataManager.SERVER_PROPERTY);
        server.stop(0);
    }

    private WVCallBackContext openCapture(final String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every register request gets status 200 with the given answer as its body. Each test
        // picks the outcome by that body alone, for example {"mocks":[]} to accept and [] to
        // refuse.
        server.createContext("/api/easymock/deviceRegister", exchange -> {
            registerQuery = exchange.getRequestURI().getQuery();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Points the data manager at the local server. It is set before init and before the page
        // call, so the register request reaches this server.
        System.setProperty(DGDataManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        TMDisguiser.init(RuntimeEnvironment.getApplication());

        // An expiry one hour ahead, in seconds since the epoch; the first test expects
        // judgeExpireTime to accept it.
        long expire = System.currentTimeMillis() / 1000 + 3600;
        // With no web view and no callback id, the bridge stub builds the plugin from the class
        // registered under JSBRIDGE_SDK_NAME. The callback then only records answers, so the test
        // reads them from the returned context.
        WVCallBackContext callback = WVJsBridge.getInstance().callMethod(null, DisguiserJsBridge.JSBRIDGE_SDK_NAME,
                "openCapture", "{\"enableResourceUpload\":\"false\",\"userId\":\"qa1\",\"expireTime\":\"" + expire + "\"}", null);
        // The answer may come after callMethod returns. The loop polls up to 200 times, 20 ms
        // apart (about 4 seconds), and runs pending main-looper tasks each round.
        for (int i = 0; i < 200 && callback.getAnswers().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse("the page got an answer", callback.getAnswers().isEmpty());
        return callback;
    }

    /**
     * Walks the network library's global interceptor list by index, looking for an exact class
     * match; a subclass does not count.
     */
    private static boolean installed(Class<?> interceptorClass) {
        for (int i = 0; i < InterceptorManager.getSize(); i++) {
            if (InterceptorManager.getInterceptor(i).getClass() == interceptorClass) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openCaptureRegistersAndCaptures() throws Exception {
        WVCallBackContext callback = openCapture("{\"mocks\":[]}");

        assertEquals(DisguiserJsBridge.class, WVPluginManager.getPluginClass(DisguiserJsBridge.JSBRIDGE_SDK_NAME));
        assertTrue(installed(MockInterceptor.class));
        // The register request must carry the page's user id first, then a device id.
        assertTrue(registerQuery.startsWith("userId=qa1&deviceId="));
        assertTrue(callback.getAnswers().get(0).success);
        assertTrue(callback.getAnswers().get(0).data.contains("\"result\":\"true\""));
        assertTrue(installed(CaptureInterceptor.class));
        // Registration that is accepted turns the upload flag on; tearDown resets it for the next
        // test.
        assertTrue(GlobalFlags.isNeedUpload());
        assertTrue(TMDisguiser.judgeExpireTime());
    }

    @Test
    public void refusedRegistrationStillAnswersThePage() throws Exception {
        // A body of [] instead of an object is expected to give a failed answer and leave capture
        // off. The page is still answered, which openCapture itself asserts.
        WVCallBackContext callback = openCapture("[]");

        assertFalse(callback.getAnswers().get(0).success);
        assertFalse(GlobalFlags.isNeedUpload());
    }
}
