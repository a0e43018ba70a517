/*
 * Checks that ConfigCenter reads the track-reporting settings from the task app's Weex asset host.
 * A JDK HttpServer on a free local port serves one fixed boot config and records the path asked
 * for. With the app debuggable, the proxy host saved for "milavan-tmsx/tmsx-app-weex" becomes that
 * server.
 */
package com.milavan.tmsx.app.android.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import com.milavan.tmsx.app.android.component.weex.route.utils.RemoteSPUtils;
import com.milavan.tmsx.app.android.config.bean.OctansConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The boot config the task tab reads for track reporting, fetched from the task app's Weex
 * asset host (a developer proxy host on 127.0.0.1 here).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    @Test
    public void trackingSettingsComeFromTheBootConfigOfTheWeexHost() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the proxy host.
        HttpServer assets = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One-element array so the handler lambda can record the path for the test thread to
        // assert.
        String[] asked = new String[1];
        assets.createContext("/", exchange -> {
            asked[0] = exchange.getRequestURI().getPath();
            byte[] body = "{\"octansConfig\":{\"enable\":true,\"trackInterval\":30,\"reportInterval\":120}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length before the body is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        assets.start();
        try {
            RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            RemoteSPUtils.instance().saveProxyHost("milavan-tmsx/tmsx-app-weex",
                    "http://127.0.0.1:" + assets.getAddress().getPort());

            // The path is asserted right after this returns, so getOctansConfig has fetched the
            // config before returning.
            OctansConfig octans = ConfigCenter.getInstance().getOctansConfig();

            assertEquals("/resources/config/boot-config.json", asked[0]);
            assertTrue(octans.isEnable());
            assertEquals(30, octans.getTrackInterval());
            assertEquals(120, octans.getReportInterval());
        } finally {
            assets.stop(0);
        }
    }
}
