/*
 * Follows UploadManager from a scan picture to storage and report. The INetworkClient stub answers
 * any ".sts" API with credentials whose endpoint is a local HttpServer; the uploader PUTs the
 * picture there and then calls another API, whose params the stub records as the report. The
 * allowed sites come from an OrangeConfig custom config set per test and cleared in tearDown, and
 * the site and device ids come from the InfoCollector. Uploads finish off the test thread, so the
 * shared lists are synchronized and waitFor polls them.
 */
package com.milavan.wireless.android.sdk.omnipotent;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.android.sdk.omnipotent.uploader.InfoCollector;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadConfig;
import com.milavan.wireless.android.sdk.omnipotent.uploader.UploadManager;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkClient;
import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkResultListener;
import com.milavan.wireless.android.sdk.omnipotent.uploader.statistic.IStatisticInterface;
import com.sun.net.httpserver.HttpServer;
import com.taobao.orange.OrangeConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Scan pictures go to the object store (a server on this machine here) with credentials from the
 * back-end, and each upload is reported back to the back-end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadManagerTest {

    /**
     * A plain HTTP server on the loopback interface that accepts any upload; a new one is started
     * for each test.
     */
    private HttpServer store;
    /**
     * Method and path of each request the store received, such as "PUT /scans/S1/D9/" followed by
     * the day and key.
     */
    private final List<String> storedPaths = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Name of every API the uploader called on the back-end, in call order.
     */
    private final List<String> apis = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Params of each report call, one map per upload.
     */
    private final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /**
     * Statistic event names reported by the uploader.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        store = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The request body is read to its end before replying, so the client can finish
            // sending the picture.
            while (in.read() != -1) {
                // drain the picture
            }
            storedPaths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().add("ETag", "\"1\"");
            exchange.getResponseHeaders().add("x-oss-request-id", "1");
            // Status 200 with length -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        store.start();
    }

    @After
    public void tearDown() {
        store.stop(0);
        // Clears the config so a later test does not inherit this test's allowed sites.
        OrangeConfig.getInstance().setCustomConfig("omnipotent_scan_upload_config", "");
    }

    /** The back-end: temporary store credentials, and the report of each upload. */
    private INetworkClient backEnd() {
        // The endpoint is built from the port chosen at startup, so the credentials point the
        // uploader at the local store.
        final String endPoint = "http://127.0.0.1:" + store.getAddress().getPort();
        return new INetworkClient() {
            @Override
            public void createRequest(String apiName, String version, Map<String, String> params, Map<String, String> headers,
                                      INetworkResultListener<String> listener) {
                apis.add(apiName);
                // Any API ending in ".sts" gets credentials; every other call is taken as an
                // upload report and its params are recorded.
                if (apiName.endsWith(".sts")) {
                    JSONObject sts = new JSONObject();
                    sts.put("accessKeyId", "ak");
                    sts.put("accessKeySecret", "sk");
                    sts.put("securityToken", "token");
                    // The expiration lies far ahead, so the credentials never count as expired
                    // during a test.
                    sts.put("expiration", "2999-01-01T00:00:00");
                    sts.put("endPoint", endPoint);
                    sts.put("bucket", "scans");
                    listener.onSuccess(sts.toJSONString());
                } else {
                    reports.add(params);
                    listener.onSuccess("{}");
                }
            }
        };
    }

    private void initUploader(String allowedSite) {
        // Site control is on with one allowed site; the collector always reports S1, so passing
        // "S2" makes the upload's site disallowed.
        OrangeConfig.getInstance().setCustomConfig("omnipotent_scan_upload_config",
                "{\"site_control_switch\":true,\"allow_site\":[\"" + allowedSite + "\"]}");
        InfoCollector info = () -> {
            Map<String, String> map = new HashMap<>();
            map.put("siteId", "S1");
            map.put("deviceId", "D9");
            return map;
        };
        // Every statistic event name is recorded, which lets a test look for the invalid-barcode
        // event.
        IStatisticInterface statistic = (event, args) -> events.add(event);
        OmnipotentScanSDK.getInstance().initUploadManager(RuntimeEnvironment.getApplication(),
                new UploadConfig.Builder().setInfoCollector(info).setNetworkClient(backEnd())
                        .setStatisticInterface(statistic).setAppName("zpb").build());
    }

    /**
     * Polls for up to 15 seconds, idling the main looper every 20 ms so posted callbacks run, and
     * returns as soon as the list has an entry; it never fails by itself, the assertions after it
     * do.
     */
    private void waitFor(List<?> list) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void scanPictureIsStoredAndReportedWithItsUrl() throws Exception {
        initUploader("S1");
        OmnipotentScanSDK.getInstance().updateBizNode("sorting");

        // "u1" is the unique id that must come through unchanged in the report.
        UploadManager.getInstance().uploadImage(new byte[]{1, 2, 3, 4, 5}, "SF123", UploadManager.TYPE_CAMERA, "u1");
        waitFor(reports);

        // The stored key carries the current day as yyyyMMdd, between the device id and the
        // barcode.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(1, storedPaths.size());
        // The key is bucket/site/device/day/barcode_ followed by a suffix this test does not pin
        // down.
        assertTrue(storedPaths.get(0), storedPaths.get(0).startsWith("PUT /scans/S1/D9/" + day + "/SF123_"));
        Map<String, String> report = reports.get(0);
        assertEquals("SF123", report.get("barcode"));
        assertEquals("D9", report.get("deviceId"));
        assertEquals("sorting", report.get("actionType"));
        assertEquals("u1", report.get("uniqueId"));
        // Strips "PUT /scans/" to leave the object key, which the reported imgUrl must end with.
        String key = storedPaths.get(0).substring("PUT /scans/".length());
        assertTrue(report.get("imgUrl"), report.get("imgUrl").startsWith("http://127.0.0.1:") && report.get("imgUrl").endsWith(key));
    }

    @Test
    public void uploadIsRefusedForASiteNotAllowedOrWithoutABizNodeOrBarcode() throws Exception {
        // Only S2 is allowed while the collector reports S1, so this upload is refused.
        initUploader("S2");
        OmnipotentScanSDK.getInstance().updateBizNode("sorting");
        UploadManager.getInstance().uploadImage(new byte[]{1, 2, 3}, "SF1", UploadManager.TYPE_LASER);

        initUploader("S1");
        // A null biz node refuses the next upload even though the site is allowed.
        OmnipotentScanSDK.getInstance().updateBizNode(null);
        UploadManager.getInstance().uploadImage(new byte[]{1, 2, 3}, "SF2", UploadManager.TYPE_LASER);

        OmnipotentScanSDK.getInstance().updateBizNode("sorting");
        // A barcode that looks like a URL is refused and reported as an invalid original barcode.
        UploadManager.getInstance().uploadImage(new byte[]{1, 2, 3}, "http://x/y", UploadManager.TYPE_LASER);
        // No upload is expected here, so a fixed pause followed by a looper idle gives any stray
        // upload time to show up before asserting that none happened.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        // None of the three uploads requested credentials or reached the store.
        assertTrue(apis.isEmpty());
        assertTrue(storedPaths.isEmpty());
        assertTrue(events.contains("omnipotent_uploader_original_barcode_invalid"));
    }
}
