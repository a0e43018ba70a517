/*
 * Checks the "update"/"checkUpdate" call from a hybrid page against a local update server whose
 * reply text is set per test in `reply`. setUp starts the server, sets the update URL property,
 * starts the app and runs OtherSdkInitTask's init, then builds a page. A normal-priority update is
 * reported to the page with its version. A silent update gets no page answer but starts
 * UpdateService with the download URL and md5. No available update is answered as a failure with
 * error code "-1".
 */
package com.milavan.tmsx.middleware.component.upgrade;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.android.update.UpdateService;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App-upgrade check (J16) asked by a hybrid page, against an update server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    private HttpServer server;
    /**
     * The handler reads `reply` on the server thread, and tests may change it between checks.
     */
    private volatile String reply;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read and discarded; only the reply text matters to these tests.
            AppTestSupport.read(exchange.getRequestBody());
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("update.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update");
        AppTestSupport.startApp();
        new com.milavan.android.zpb.initTask.OtherSdkInitTask().init(RuntimeEnvironment.getApplication());
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("update.server.url");
        server.stop(0);
    }

    @Test
    public void aNewerVersionIsReportedToThePage() throws Exception {
        reply = update("PRI_NORMAL_TYPE");
        JSONObject answer = check();
        assertTrue(answer.getBooleanValue("success"));
        assertEquals("99.0.0", answer.getJSONObject("data").getString("latestVersion"));
    }

    @Test
    public void silentUpdateDownloadsAndNoUpdateAnswersUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        reply = update("SILENT_TYPE");
        check(false);
        Intent download = null;
        // Every started service is drained and the last UpdateService start is kept, so other
        // services started during setup are skipped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (UpdateService.class.getName().equals(started.getComponent().getClassName())) {
                download = started;
            }
        }
        assertEquals("https://dl.example/app-99.apk", download.getStringExtra("extra_update_download_url"));
        assertEquals("m5", download.getStringExtra("extra_update_apk_md5"));
        // The md5 check switch is expected to be on for this download.
        assertTrue(download.getBooleanExtra("extra_md5_is_switch_on", false));

        // The reply changes within the same test, so the second check reaches a server that offers
        // no update.
        reply = "{\"hasAvailableUpdate\":false}";
        JSONObject answer = check();
        assertFalse(answer.getBooleanValue("success"));
        assertEquals("-1", answer.getString("errorCode"));
    }

    private static String update(String priority) {
        // The reply offers version 99.0.0 with the given priority string in "pri".
        return "{\"hasAvailableUpdate\":true,\"updateInfo\":{\"pri\":\"" + priority + "\",\"version\":\"99.0.0\","
                + "\"info\":\"修复问题\",\"url\":\"https://dl.example/app-99.apk\",\"md5\":\"m5\"}}";
    }

    private JSONObject check() throws Exception {
        return check(true);
    }

    private JSONObject check(boolean answered) throws Exception {
        // HeCall sends module "update", method "checkUpdate" with empty params from the page. Its
        // `answers` collects what comes back to the page.
        final AppTestSupport.HeCall call = new AppTestSupport.HeCall(page, "update", "checkUpdate", "{}").run();
        // A silent update gives no page answer. The test sleeps a second, then runs the main
        // looper once (the condition is already true) so queued work, such as starting the
        // download service, has run.
        if (!answered) {
            Thread.sleep(1000);
            AppTestSupport.waitFor(() -> true);
            return null;
        }
        AppTestSupport.waitFor(() -> !call.answers.isEmpty());
        return call.answers.get(0);
    }
}
