/*
 * Serves a fixed 20000-byte body from a local HttpServer and checks what ApkDownloader does with
 * it. The downloader must report start, progress and finish to its listener, save the file under
 * the app's private files directory, and start an install intent through the app's FileProvider
 * authority. setUp binds the server to a free port before each test and tearDown stops it, so the
 * download URL is built from server.getAddress() while the test runs. The listener records each
 * callback as a string in heard, which the test polls and then inspects.
 */
package com.milavan.sdk.config.center.biz.uploader;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.milavan.tmsx.middleware.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The APK downloader (J26): a new app version is downloaded from a server on this machine and
 * handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderTest {

    private HttpServer server;
    /**
     * Only the length of this payload is checked, against the size of the saved file, so its
     * contents never matter.
     */
    private final byte[] apk = new byte[20000];
    /**
     * Callback log in arrival order: the test reads index 0 as the first event and only searches
     * for the others.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The downloader is given this listener through a WeakReference, so this field is what keeps
     * the listener reachable while the download runs.
     */
    private final ApkDownloader.ApkDownloadListener listener = new ApkDownloader.ApkDownloadListener() {
        @Override
        public void onDownloadStart() {
            heard.add("start");
        }

        @Override
        public void onDownloadProgress(int progress) {
            heard.add("progress " + progress);
        }

        @Override
        public void onDownloadFinish() {
            heard.add("finish");
        }

        @Override
        public void onDownloadPause() {
            heard.add("pause");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A length above zero makes the response fixed-length rather than chunked, and the
            // body written below matches that length.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadedApkGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        assertTrue(ApkDownloader.getInstance().update(app, url, false, new WeakReference<>(listener)));
        // The download runs asynchronously, so the test polls until the finish callback has been
        // recorded.
        AppTestSupport.waitFor(() -> heard.contains("finish"));
        assertFalse(ApkDownloader.getInstance().isLoading());

        assertEquals("start", heard.get(0));
        assertTrue(heard.contains("progress 100"));
        // The installer is reached through a started activity, which the Robolectric application
        // shadow records.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getPackageName() + ".config.center.fileprovider", install.getData().getAuthority());
        // The URI path points at the saved file, but its authority is the FileProvider's, not a
        // raw file path.
        assertTrue(install.getData().getPath().endsWith("/BgxFile/bgx_app.apk"));
        assertEquals(apk.length, new File(app.getFilesDir(), "BgxFile/bgx_app.apk").length());
        // The APK must land in internal storage only: the file under getFilesDir has the full
        // length and no copy exists on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BgxFile/bgx_app.apk").exists());
    }
}
