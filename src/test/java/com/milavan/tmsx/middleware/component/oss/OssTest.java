/*
 * Runs the Weex module "YOssUtils" against two local fakes. One is an AppTestSupport gateway whose
 * reply to the token API carries credentials and an endpoint pointing at the other. The other is
 * an in-process HTTP server that keeps PUT bodies in a map keyed by request path and serves them
 * back for other methods. setUp must start the storage server first, because the gateway reply
 * embeds its port; app start and sign-in come after. Tests call module methods through call(),
 * which waits for the JS callback, then inspect the map and the downloaded files.
 */
package com.milavan.tmsx.middleware.component.oss;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.data.Constant;
import com.milavan.tmsx.middleware.AppTestSupport;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * OSS upload and download from a Weex page (J15), through the hybrid OSS service (J33): the STS
 * token comes from the mtop gateway, the files go to a storage server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class OssTest {

    /**
     * The mtop API name that the gateway answers with the STS credentials.
     */
    private static final String TOKEN_API = "mtop.milavan.tmsx.practice.general.app.getOssToken";
    private AppTestSupport.Gateway gateway;
    private HttpServer storage;
    /**
     * Stored objects keyed by URL path, bucket first and then object key; a concurrent map because
     * the server handler writes it on its own thread while the test thread reads it.
     */
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private Activity page;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back through getAddress()
        // when the gateway reply is built.
        storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        storage.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = new byte[0];
            int status = 200;
            // Any PUT is accepted and stored whole, with an ETag in the reply; every other method
            // is treated as a read of the same path.
            if ("PUT".equals(exchange.getRequestMethod())) {
                objects.put(path, readAll(exchange.getRequestBody()));
                exchange.getResponseHeaders().add("ETag", "\"e1\"");
            } else if (objects.containsKey(path)) {
                body = objects.get(path);
            } else {
                // An unknown path gets a 404 with a NoSuchKey error body, which the missing-object
                // test depends on.
                status = 404;
                body = "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("x-oss-request-id", "r1");
            // A length of -1 tells HttpServer the response has no body, as for a PUT reply;
            // otherwise the exact byte count is declared before writing.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        storage.start();
        gateway = new AppTestSupport.Gateway();
        // The endpoint in the token data is this machine's storage server, so uploads made with
        // these credentials land in objects.
        gateway.reply(TOKEN_API, "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"accessKeyId\":\"id1\",\"accessKeySecret\":\"secret1\","
                + "\"securityToken\":\"token1\",\"expiration\":\"2099-01-01T00:00:00\","
                + "\"endpoint\":\"http://127.0.0.1:" + storage.getAddress().getPort() + "\"}}");
        AppTestSupport.startApp();
        AppTestSupport.signIn();
        // A plain set-up Activity serves only as the context for the Weex instances that call()
        // creates.
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Both fakes are stopped after each test; storage stops with no delay, so a fresh server
        // and port are used by the next setUp.
        gateway.stop();
        storage.stop(0);
    }

    @Test
    public void pageUploadsAFileAndDownloadsItBack() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.txt");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("signed".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject uploaded = call("uploadImageWithOssKey", photo.getAbsolutePath(), "tasks/T1/receipt.txt");
        assertTrue(uploaded.getBooleanValue("success"));
        assertEquals("tasks/T1/receipt.txt", uploaded.getString("data"));
        // The object path is the bucket path followed by the key the page passed, so this lookup
        // finds the upload made under the default stage.
        byte[] stored = objects.get("/ylpt-upload-prd-hz/tasks/T1/receipt.txt");
        assertTrue(stored.length > 0);

        JSONObject downloaded = call("downloadImage", "tasks/T1/receipt.txt", null);
        assertTrue(downloaded.getBooleanValue("success"));
        // A download is written to Constant.Oss.OSS_BASE_DIR joined with the key, and its bytes
        // must equal what the server stored.
        assertEquals(Constant.Oss.OSS_BASE_DIR + File.separator + "tasks/T1/receipt.txt", downloaded.getString("data"));
        assertArrayEquals(stored, Files.readAllBytes(new File(downloaded.getString("data")).toPath()));
    }

    @Test
    public void aMissingObjectFailsTheDownload() throws Exception {
        JSONObject downloaded = call("downloadImage", "tasks/none.jpg", null);
        assertFalse(downloaded.getBooleanValue("success"));
        // A failed download leaves no file behind at the path it would have used.
        assertFalse(new File(Constant.Oss.OSS_BASE_DIR, "tasks/none.jpg").exists());
    }

    @Test
    public void aDailyStageUploadsToTheTestBucket() throws Exception {
        // Marks the app debuggable and switches to the DAILY stage; the finally block restores
        // ONLINE so later tests see the default stage.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        StageUtil.setStage(StageUtil.Stage.DAILY);
        try {
            Constructor<OssWrapper> create = OssWrapper.class.getDeclaredConstructor();
            create.setAccessible(true); // a new wrapper picks its bucket for the stage it starts in
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "daily.txt");
            Files.write(photo.toPath(), "daily".getBytes(StandardCharsets.UTF_8));

            // Calls uploadFile directly on the new wrapper rather than through the Weex module,
            // then checks that the object landed under the other bucket path.
            assertTrue(create.newInstance().uploadFile(photo.getAbsolutePath(), "tasks/T2/daily.txt"));
            assertTrue(objects.containsKey("/ylpt-upload-test-hz/tasks/T2/daily.txt"));
        } finally {
            StageUtil.setStage(StageUtil.Stage.ONLINE);
        }
    }

    private JSONObject call(String method, String first, String second) throws Exception {
        final com.taobao.weex.WXSDKInstance instance = new com.taobao.weex.WXSDKInstance(page);
        // Arguments are packed as a JSON array ending in the callback id "cb"; a download sends
        // [key, "cb"] and an upload sends [path, key, "cb"].
        String args = second == null ? JSON.toJSONString(new Object[]{first, "cb"}) : JSON.toJSONString(new Object[]{first, second, "cb"});
        com.taobao.weex.bridge.WXModuleManager.callModuleMethod(instance, "YOssUtils", method, com.alibaba.fastjson.JSONArray.parseArray(args));
        // The module answers asynchronously, so this polls until the callback exists and holds at
        // least one result; only the first result is read.
        AppTestSupport.waitFor(() -> instance.getJSCallback("cb") != null && !instance.getJSCallback("cb").getResults().isEmpty());
        List<Object> results = instance.getJSCallback("cb").getResults();
        return (JSONObject) JSON.toJSON(results.get(0));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in chunks of up to 4096 bytes until read returns 0 or less, the end of stream
        // giving -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
