/*
 * Runs page-side He calls end to end under Robolectric. Each test builds a HeCall from a domain, a
 * method and JSON params text, runs it, and reads the JSON answers it collects, polling with
 * MtopGateway.await where the reply comes later. MtopGateway fakes the mtop server for the network
 * and offline calls and records the requests it receives. Robolectric shadows grant or deny
 * permissions and switch the Bluetooth adapter. setUp initialises the app through Initer before
 * every test, with a tracker callback that fills the hits list the tracker test reads.
 */
package com.milavan.wireless.hybridx;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.AppTestSupport.HeCall;
import com.milavan.wireless.MtopGateway;
import com.milavan.wireless.cacheservice.CacheFileUtil;
import com.milavan.wireless.cacheservice.MemoryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The He domains a page calls through invokeHe (network, cache, media, ble, offline, tracker),
 * with the services Initer binds behind them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeApiTest {

    /**
     * One entry per analytics call Initer hands to the callback in setUp, as "key level stage"
     * (for example "sign_click H hit"). JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> hits = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The lambda is the analytics sink: it reads the "level" and "stage" entries of the map,
        // so a map without them gives "null" in the entry text.
        Initer.initApp(app, (key, map) -> hits.add(key + " " + map.get("level") + " " + map.get("stage")), null);
    }

    /**
     * Builds one page call and runs it. The returned object's answers list holds every reply to
     * this call, in order, which streaming methods such as ble.scanOnly can add to more than once.
     */
    private static HeCall call(Context context, String domain, String method, String params) {
        return new HeCall(context, domain, method, params).run();
    }

    /**
     * The "data" payload of the index-th answer. List.get throws if fewer answers have arrived, so
     * callers wait first when the reply comes later.
     */
    private static JSONObject data(HeCall call, int index) {
        return call.answers.get(index).getJSONObject("data");
    }

    @Test
    public void requestMtopAnswersThePageWithTheGatewayReply() throws Exception {
        // The gateway is closed when the try block ends, so its canned replies do not leak into
        // later tests.
        try (MtopGateway gateway = new MtopGateway()) {
            gateway.succeed("mtop.tms.task.list", "{\"total\":3}");

            HeCall call = call(app, "network", "requestMtop",
                    "{\"api\":\"mtop.tms.task.list\",\"data\":{\"page\":1},\"ecode\":0}");
            // The reply arrives after run() returns, so the test polls until the first answer
            // lands.
            MtopGateway.await(() -> !call.answers.isEmpty());

            assertTrue(call.answers.get(0).getBooleanValue("success"));
            // The gateway body {"total":3} is expected two "data" levels below the answer's own
            // data object, hence three getJSONObject("data") steps in all.
            assertEquals(3, data(call, 0).getJSONObject("data").getJSONObject("data").getIntValue("total"));
            // The page's "data" object is expected to reach the gateway as JSON text, so it is
            // parsed back to check page 1.
            assertEquals(1, JSONObject.parseObject(gateway.calls.get(0).data).getIntValue("page"));
        }
    }

    @Test
    public void requestMtopFailuresCarryTheServerCodeOrTheParamsError() throws Exception {
        try (MtopGateway gateway = new MtopGateway()) {
            gateway.fail("mtop.tms.task.list", "FAIL_BIZ_NO_TASK", "no task");
            HeCall refused = call(app, "network", "requestMtop", "{\"api\":\"mtop.tms.task.list\",\"ecode\":0}");
            MtopGateway.await(() -> !refused.answers.isEmpty());
            // There is no await here: the test expects a params text that is not JSON to be
            // answered with error -1001 before run() returns.
            HeCall broken = call(app, "network", "requestMtop", "not json");

            assertEquals("FAIL_BIZ_NO_TASK", refused.answers.get(0).getString("errorCode"));
            assertEquals("no task", refused.answers.get(0).getString("errorMsg"));
            assertEquals("-1001", broken.answers.get(0).getString("errorCode"));
        }
    }

    @Test
    public void encryptedItemIsKeptEncryptedOnDiskAndReadBackAfterRestart() throws Exception {
        // The encrypt cache is expected to take its key from this property. The finally block
        // clears it so that other tests run without it.
        System.setProperty("securityguard.extra.hx_storage_secret_key", "k1c4u1x4g6t3b6u7");
        try {
            HeCall save = call(app, "cache", "saveItemEncrypt", "{\"cacheId\":\"sess\",\"cacheData\":{\"sid\":\"abc123\"}}");
            assertTrue(data(save, 0).getBooleanValue("success"));
            File stored = new File(CacheFileUtil.getCacheDir(app), "encrypt/sess");
            // The stored file must not contain the plain value, which shows the item is written
            // encrypted rather than as JSON.
            assertFalse(new String(Files.readAllBytes(stored.toPath())).contains("abc123"));

            MemoryUtil.getInstance().remove("sess"); // a new process has only the file
            HeCall get = call(app, "cache", "getItemEncrypt", "{\"cacheId\":\"sess\"}");
            assertEquals("abc123", data(get, 0).getJSONObject("cacheData").getString("sid"));

            call(app, "cache", "clearItemEncrypt", "{\"cacheId\":\"sess\"}");
            // After clearItemEncrypt, a read must answer without any cacheData entry.
            assertNull(data(call(app, "cache", "getItemEncrypt", "{\"cacheId\":\"sess\"}"), 0).get("cacheData"));
        } finally {
            System.clearProperty("securityguard.extra.hx_storage_secret_key");
        }
    }

    @Test
    public void equalItemsEncryptDifferentlyAndOlderFilesStillRead() throws Exception {
        System.setProperty("securityguard.extra.hx_storage_secret_key", "k1c4u1x4g6t3b6u7");
        try {
            call(app, "cache", "saveItemEncrypt", "{\"cacheId\":\"a\",\"cacheData\":{\"sid\":\"abc123\"}}");
            call(app, "cache", "saveItemEncrypt", "{\"cacheId\":\"b\",\"cacheData\":{\"sid\":\"abc123\"}}");
            File dir = new File(CacheFileUtil.getCacheDir(app), "encrypt");
            // The same payload saved under two ids must give different file bytes, so the stored
            // text cannot depend only on the key and the plaintext.
            assertFalse(Arrays.equals(Files.readAllBytes(new File(dir, "a").toPath()), Files.readAllBytes(new File(dir, "b").toPath())));

            // a file written with the fixed IV of earlier versions
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // Writes a file by hand: AES-CBC with PKCS7 padding, the same 16-character key, and a
            // fixed 16-byte IV.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("k1c4u1x4g6t3b6u7".getBytes(), "AES"),
                    new IvParameterSpec("0123456789abcdef".getBytes()));
            // The stored form is the Base64 text of the ciphertext, and the item sits under "data"
            // in the encrypted JSON. getItemEncrypt must return its sid, so reading has to accept
            // this layout as well.
            Files.write(new File(dir, "old").toPath(), Base64.getEncoder().encode(cipher.doFinal("{\"data\":{\"sid\":\"s1\"}}".getBytes())));
            HeCall get = call(app, "cache", "getItemEncrypt", "{\"cacheId\":\"old\"}");
            assertEquals("s1", data(get, 0).getJSONObject("cacheData").getString("sid"));
        } finally {
            System.clearProperty("securityguard.extra.hx_storage_secret_key");
        }
    }

    @Test
    public void voiceRecordStartsAndStopsWithTheRecordedFile() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The media calls are given a started Activity as their context rather than the
        // application.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        HeCall begin = call(page, "media", "recordBegin", "{\"maxDuration\":30}");
        HeCall stop = call(page, "media", "recordStop", "{}");

        assertEquals("start", data(begin, 0).getString("status"));
        assertTrue(stop.answers.get(0).getBooleanValue("success"));
        // Stopping must answer with success and a filePath ending in ".aac".
        assertTrue(data(stop, 0).getString("filePath").endsWith(".aac"));
    }

    @Test
    public void voiceRecordWithoutMicrophoneOrBeforeBeginFails() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // recordStop runs before any recordBegin, so the expected -3 is the error for stopping
        // with nothing started. It does not come from the denied permission.
        HeCall stop = call(page, "media", "recordStop", "{}");
        HeCall begin = call(page, "media", "recordBegin", "{}");

        assertEquals("-3", stop.answers.get(0).getString("errorCode"));
        // With the microphone denied, recordBegin must fail with -1 and the message checked on the
        // next line.
        assertEquals("-1", begin.answers.get(0).getString("errorCode"));
        assertEquals("未授权使用麦克风", begin.answers.get(0).getString("errorMsg"));
    }

    @Test
    public void bleScanOnlyStreamsFoundDevicesUntilStopped() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The Bluetooth scan and connect permissions are granted so that only the adapter state
        // decides the outcome of the first call.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(adapter).setEnabled(false);
        // With the adapter off, scanOnly must answer success false.
        HeCall off = call(page, "ble", "scanOnly", "{}");
        shadowOf(adapter).setEnabled(true);

        HeCall scan = call(page, "ble", "scanOnly", "{}");
        BluetoothDevice scale = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        // Takes the callback the second scan registered with the shadow LE scanner and feeds it
        // one result for the device (RSSI -40, no scan record), as a real scan would.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(scale, null, -40, 0));
        call(page, "ble", "stopScan", "{}");

        assertFalse(off.answers.get(0).getBooleanValue("success"));
        // Expected answers: one for the found device, then one marked stop after stopScan. That
        // makes 2.
        assertEquals(2, scan.answers.size());
        assertEquals("AA:BB:CC:DD:EE:01", data(scan, 0).getString("address"));
        assertTrue(data(scan, 1).getBooleanValue("stop"));
    }

    @Test
    public void offlineTaskRunsItsRequestAndStaysQueuedWhileOffline() throws Exception {
        // The task's params field is itself JSON text, escaped a second time, naming the mtop api
        // the task sends.
        String task = "{\"type\":\"sign\",\"params\":\"{\\\"api\\\":\\\"mtop.tms.sign\\\",\\\"ecode\\\":0}\"}";
        HeCall offline = call(app, "offline", "addTask", task);
        // With no gateway open, the test expects the task's request to fail with error -1 and the
        // task to stay counted under runningSum for type sign.
        MtopGateway.await(() -> !offline.answers.isEmpty());
        HeCall count = call(app, "offline", "getTaskCount", "{\"type\":\"sign\"}");

        assertEquals("-1", offline.answers.get(0).getString("errorCode"));
        assertTrue(data(count, 0).getIntValue("runningSum") >= 1);

        try (MtopGateway gateway = new MtopGateway()) {
            gateway.succeed("mtop.tms.sign", "{\"signed\":true}");
            HeCall first = call(app, "offline", "addTask", task);
            HeCall second = call(app, "offline", "addTask", task);
            // Both adds use the same task text. The queued sign task from above may run too.
            MtopGateway.await(() -> !first.answers.isEmpty() && !second.answers.isEmpty());

            assertTrue(data(first, 0).getBooleanValue("success"));
            // Even with several sign tasks completing, the second call must get exactly one
            // answer, its own.
            assertEquals("each page hears about its own task", 1, second.answers.size());
        }
    }

    @Test
    public void trackerHitGoesToTheAppAnalyticsAtItsLevel() {
        // Level H and the message object go with the action. hitEnd below uses level L.
        HeCall hit = call(app, "tracker", "hit", "{\"action\":\"sign_click\",\"level\":\"H\",\"message\":{\"task\":\"T1\"}}");
        call(app, "tracker", "hitEnd", "{\"action\":\"sign_flow\",\"level\":\"L\"}");

        assertTrue(hit.answers.get(0).getBooleanValue("success"));
        // The stage part of each entry follows the method: hit gives "hit" and hitEnd gives "end".
        // The hits text is the failure message.
        assertTrue(hits.toString(), hits.contains("sign_click H hit"));
        assertTrue(hits.toString(), hits.contains("sign_flow L end"));
    }
}
