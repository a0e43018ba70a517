/*
 * Drives the media statistics utility as a call would: ports, two counter samples, answer,
 * release, then upload. It checks the per-call log file in the app's files directory and the
 * requests posted to an HttpServer on a free local port. setUp configures the phone singleton,
 * then redirects uploads to that server by rewriting private config fields.
 */
package com.bravezo.siphone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bravezo.siphone.core.SipCoreCall;
import com.bravezo.siphone.core.SipCoreConfig;
import com.bravezo.siphone.core.SipCoreUtils;
import com.bravezo.siphone.core.SipPhoneCtrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A call's media statistics as the SIP core feeds them (ports, periodic counters, answer, release),
 * written to the media log and uploaded with the SIP log to a log server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStatisticsUtilTest {

    private HttpServer server;
    /**
     * The server's handler thread writes this list and the test thread reads it, hence a
     * concurrent list.
     */
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private SipCoreConfig config;
    private Context app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sdklog", exchange -> {
            // Each upload is kept as its query string, a newline, then the body, so one string
            // holds both the parameters and the file content.
            uploads.add(exchange.getRequestURI().getQuery() + "\n" + read(exchange.getRequestBody()));
            // The length 2 matches the two bytes of "ok" written below.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        SipPhoneCtrl phone = SipPhoneCtrl.Instance();
        phone.SetSdkId("sdk-1");
        phone.SetNumber("1001");
        phone.SetServer("127.0.0.1");
        phone.SetCallStatics(true);
        phone.SetFileFlag(1);
        phone.Initial(app, null);
        config = phone.GetConfig();
        // The phone's log-server settings (set by the SIP core's own configuration).
        set("cinLog", true);
        set("cinLogServerPort", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes a private SipCoreConfig field by reflection. It throws NoSuchFieldException if the
     * field name does not exist.
     */
    private void set(String field, Object value) throws Exception {
        Field f = SipCoreConfig.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(config, value);
    }

    /**
     * Sets one sample of cumulative counters at ten bytes per packet, with jitter and round-trip
     * fixed, so only packet counts and loss vary.
     */
    private static void counters(SipCoreCall call, int sent, int received, int lost) {
        call.rtcStatistics.audioPacketsSent = sent;
        call.rtcStatistics.audioBytesSent = sent * 10;
        call.rtcStatistics.audioPacketsReceived = received;
        call.rtcStatistics.audioBytesReceived = received * 10;
        call.rtcQuality.audioLost = lost;
        call.rtcQuality.audioJitter = 57;
        call.rtcQuality.audioRtt = 30;
    }

    /**
     * Polls every 10 ms for up to 1500 rounds, about 15 seconds, then asserts the exact count, so
     * an extra upload fails as well.
     */
    private void waitForUploads(int count) throws InterruptedException {
        for (int i = 0; i < 1500 && uploads.size() < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, uploads.size());
    }

    @Test
    public void callStatisticsAreLoggedAndUploaded() throws Exception {
        MediaStatisticsUtil stats = new MediaStatisticsUtil();
        stats.initMediaStatics(config, "2.1", "10086");
        stats.setPCinID("p1");
        stats.setRtpAudioPort("10.0.0.2", "4000", "5000");
        SipCoreCall call = new SipCoreCall();
        counters(call, 100, 100, 0);
        stats.collectRtpMediaInfo(call);
        counters(call, 250, 190, 10);
        stats.collectRtpMediaInfo(call);
        stats.setAnswer();
        stats.setRelease(16, "normal");

        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "media_statics_p1.log").toPath()), StandardCharsets.UTF_8);
        // The expected lines hold sample differences: 250 - 100 = 150 packets and 1500 bytes sent
        // on the line marked 1, and 190 - 100 = 90 packets and 900 bytes received on the line
        // marked 0. Only the received line shows a loss figure, 0.10.
        assertTrue(log, log.matches("(?s)\\d{14} \\d{14} p1 audio 4000 5000 1 150 1500 5 0 30 10.0.0.2\n"
                + "\\d{14} \\d{14} p1 audio 4000 5000 0 90 900 5 0.10 30 10.0.0.2\n"));

        stats.uploadFile("tok", null);
        waitForUploads(1);
        String upload = uploads.get(0);
        // The first argument of uploadFile appears in the token digest, the time parameter and the
        // file name. callId is empty because only the pCinID was set.
        assertTrue(upload, upload.startsWith("deviceID=1001&token=" + MD5Util.encrypt("1001TOKEN_SALTtok") + "&callId=&pcallId=p1&time=tok"));
        assertTrue(upload, upload.contains("&dataType=1&dialNumber=10086&") && upload.contains("&answer=1&releaseCause=16&releaseReason=normal"));
        assertTrue(upload, upload.contains("filename=\"cinsip_android_media_1001_tok_p1.log\""));
        // The uploaded file adds a line marked 3 with 250 packets and 2500 bytes, the cumulative
        // sent counts of the second sample.
        assertTrue(upload, upload.contains(" 0 90 900 5 0.10 30 10.0.0.2\n") && upload.contains(" p1 audio 4000 5000 3 250 2500 "));
        // The file may still exist when the request arrives, so its removal is polled for with the
        // same bound.
        for (int i = 0; i < 1500 && new File(app.getFilesDir(), "media_statics_p1.log").exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse("uploaded log is deleted", new File(app.getFilesDir(), "media_statics_p1.log").exists());
    }

    @Test
    public void sipLogIsUploadedToTheGivenServer() throws Exception {
        MediaStatisticsUtil stats = new MediaStatisticsUtil();
        stats.initMediaStatics(config, "2.1", "10086");
        stats.setPCinID("p2");
        SipCoreUtils.log(android.util.Log.INFO, "sipcore-android", "REGISTER 200\n");

        // Here the server URL is passed directly; dataType 0 marks the SIP log, where the media
        // upload used 1.
        stats.uploadSipFile("tok", "http://127.0.0.1:" + server.getAddress().getPort(), false);

        waitForUploads(1);
        assertTrue(uploads.get(0), uploads.get(0).contains("&pcallId=p2&") && uploads.get(0).contains("&dataType=0&"));
        assertTrue(uploads.get(0), uploads.get(0).contains("REGISTER 200"));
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
