/*
 * Checks each way a scan reaches LaserView: broadcasts named in remote config, vendor handlers
 * chosen from the shadowed Build brand and model, a vendor scanning service, the Weex component
 * and WindVane plugin that host the view, and the camera dialog. Every path ends in the
 * LaserScanCallback that attachLaserView installs, which appends to results, so assertions read
 * results in the order they arrived. Broadcasts are handled on the main looper, which is why each
 * send is followed by idleMainLooper.
 */
package com.milavan.wireless.sdk.laser;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.milavan.wireless.android.barcodescancamera.CameraScanTest;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.hybridx.Initer;
import com.milavan.wireless.sdk.laser.camera.CameraDialog;
import com.milavan.wireless.sdk.laser.custom.service.SeuicHanderService;
import com.milavan.wireless.sdk.laser.handler.HoneywellHandler;
import com.milavan.wireless.sdk.laser.handler.IDataHandler;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.seuic.scankey.ScanKeyService;
import com.seuic.scanner.ScannerFactory;
import com.taobao.orange.OrangeConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PDA scanners behind the invisible laser view, and the Weex, WindVane and camera hosts of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaserScanTest {

    /**
     * Filled only by the callback set in attachLaserView; each test gets a new list.
     */
    private final List<LaserScanResult> results = new ArrayList<>();

    /**
     * Grants storage read and write, then builds an activity that setup has taken through create,
     * start and resume, to host the view.
     */
    private Activity page() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The callback is set before the view is attached, and the tests expect scanner registration
     * to be done once this returns, as the claim broadcast checked right after shows.
     */
    private LaserView attachLaserView(Activity page) {
        LaserView laserView = new LaserView(page);
        laserView.setOnScanFinish(new LaserScanCallback() {
            @Override
            public void scanFinish(LaserScanResult result) {
                results.add(result);
            }
        });
        page.setContentView(laserView);
        return laserView;
    }

    @Test
    public void broadcastScannerAddedByRemoteConfigIsHeard() {
        // The config adds one broadcast action whose byte-array extra raw carries the code; it is
        // set before the view exists, and finally clears it so later tests see no extra action.
        OrangeConfig.getInstance().setCustomConfig("scan_laser_config",
                "{\"manual_add_broadcast\":[{\"action\":\"com.vendor.SCAN\",\"keyTypeList\":[{\"key\":\"raw\",\"type\":\"TYPE_BYTEARRAY\"}]}]}");
        try {
            Activity page = page();
            attachLaserView(page);

            // The payload has a leading space and a trailing newline; the expected 4006001 shows
            // the view trims both.
            page.sendBroadcast(new Intent("com.vendor.SCAN").putExtra("raw", " 4006001\n".getBytes()));
            ShadowLooper.idleMainLooper();

            assertEquals(1, results.size());
            assertEquals("4006001", results.get(0).getBarcodeResult().getBarcode());
        } finally {
            OrangeConfig.getInstance().setCustomConfig("scan_laser_config", "");
        }
    }

    @Test
    public void honeywellScannerIsClaimedReadAndReleased() {
        // This brand makes the view pick HoneywellHandler, which the result names as its register
        // strategy.
        ShadowBuild.setBrand("Honeywell");
        Activity page = page();
        LaserView laserView = attachLaserView(page);

        Intent claim = lastBroadcast(HoneywellHandler.ACTION_CLAIM_SCANNER);
        assertEquals("com.intermec.datacollectionservice", claim.getPackage());
        assertEquals("MyProfile1", claim.getStringExtra(HoneywellHandler.EXTRA_PROFILE));
        // The data has a trailing space; the result must be the trimmed JD0001.
        page.sendBroadcast(new Intent(HoneywellHandler.ACTION_BARCODE_DATA).putExtra("version", 1).putExtra("data", "JD0001 "));
        ShadowLooper.idleMainLooper();
        ((ViewGroup) laserView.getParent()).removeView(laserView);

        assertEquals("JD0001", results.get(0).getBarcodeResult().getBarcode());
        assertEquals("HoneywellHandler", results.get(0).getBarcodeResult().getRegisterStrategyName());
        // Removing the view from its parent, just above, is what must send the release broadcast.
        assertNotNull(lastBroadcast(HoneywellHandler.ACTION_RELEASE_SCANNER));
    }

    @Test
    public void iDataPdaScansReachTheLaserView() {
        ShadowBuild.setBrand("iData");
        // Brand and model together select IDataHandler; the test then calls its static
        // miScanInterface directly, in place of the device.
        ShadowBuild.setModel("K3S");
        attachLaserView(page());

        // The call must report true, and the trailing space must be trimmed from YT9988 in the
        // result.
        assertTrue(IDataHandler.miScanInterface.scanned("YT9988 ", 3, null));
        ShadowLooper.idleMainLooper();

        assertEquals("YT9988", results.get(0).getBarcodeResult().getBarcode());
        assertEquals("IDataRegisterImpl", results.get(0).getBarcodeResult().getRegisterStrategyName());
    }

    @Test
    public void seuicScanKeyServiceDecodesIntoTheLaserView() {
        ShadowBuild.setBrand("SEUIC");
        ShadowBuild.setModel("CNZS-P1A");
        Activity page = page();
        attachLaserView(page);

        // The view asks for SeuicHanderService to be started; Robolectric only records that
        // request, so the service is built from the recorded intent and its start command is run
        // by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SeuicHanderService.class.getName(), started.getComponent().getClassName());
        ServiceController<SeuicHanderService> service = Robolectric.buildService(SeuicHanderService.class, started).create().startCommand(0, 1);
        // This key press on the scan-key service must leave the scanner scanning, which is checked
        // next.
        ScanKeyService.getInstance().keyDown(248);
        assertTrue(ScannerFactory.getScanner(page).isScanning());
        // decoded hands the scanner a read of ZT5566 as CODE128 and must report it accepted.
        assertTrue(ScannerFactory.getScanner(page).decoded("ZT5566", "CODE128"));
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals("ZT5566", results.get(0).getBarcodeResult().getBarcode());
        assertEquals("SeuicRegisterImpl", results.get(0).getBarcodeResult().getRegisterStrategyName());

        // Stopping the service takes its status-bar icon away.
        service.destroy();
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void weexLaserComponentFiresTheScannedCode() throws Exception {
        // Only the Weex container is set up, which registers the laser component under
        // Initer.LASER_SCAN_COMPONENT.
        Initer.initApp(RuntimeEnvironment.getApplication(), null, new int[]{Initer.CONTAINER_WEEX});
        Activity page = page();
        WXSDKInstance instance = new WXSDKInstance(page);
        Class<? extends WXComponent> type = WXSDKEngine.getComponentClass(Initer.LASER_SCAN_COMPONENT);
        // Only the registered class is known, so the component is built by reflection through
        // Weex's four-argument constructor; r1 is the ref the fired event must carry.
        WXComponent<View> component = type.getConstructor(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)
                .newInstance(instance, null, false, new BasicComponentData("r1", Initer.LASER_SCAN_COMPONENT, null));
        component.createView();
        // The component's host view is attached to the page so the laser view inside it starts
        // listening.
        page.setContentView(component.getHostView());

        // This action and the barcode_string extra are heard here with no remote config and no
        // brand set.
        page.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode_string", "SF321"));
        ShadowLooper.idleMainLooper();

        // The first fired event must be cchange for ref r1, with the code under value in its data.
        Map<String, Object> event = instance.getFiredEvents().get(0);
        assertEquals("cchange", event.get("type"));
        assertEquals("r1", event.get("ref"));
        assertEquals("SF321", ((Map<String, Object>) event.get("data")).get("value"));
    }

    @Test
    public void windVanePageListensToScansUntilItDisablesAndUnregisters() {
        // Only the WindVane container is set up, which registers the plugin named
        // Initer.LASER_SCAN_PLUGIN.
        Initer.initApp(RuntimeEnvironment.getApplication(), null, new int[]{Initer.CONTAINER_WINDVANE});
        Activity page = page();
        WVWebView webView = new WVWebView(page);
        page.setContentView(webView);
        String pdaAction = "android.intent.ACTION_DECODE_DATA";

        // Registering puts a LaserView in as the web view's first child and keeps the c1 context,
        // which answers once per scan.
        WVCallBackContext listen = WVJsBridge.getInstance().callMethod(webView, Initer.LASER_SCAN_PLUGIN, "register_laser_scan_listen", "{}", "c1");
        page.sendBroadcast(new Intent(pdaAction).putExtra("barcode_string", "SF1"));
        ShadowLooper.idleMainLooper();
        assertTrue(webView.getChildAt(0) instanceof LaserView);
        assertEquals(1, listen.getAnswers().size());
        assertEquals("SF1", JSON.parseObject(listen.getAnswers().get(0).data).getString("value"));

        // After disable, the SF2 broadcast must give no answer; unregister must then take the
        // LaserView out.
        WVJsBridge.getInstance().callMethod(webView, Initer.LASER_SCAN_PLUGIN, "disable_laser_scan_view", "{}", "c2");
        page.sendBroadcast(new Intent(pdaAction).putExtra("barcode_string", "SF2"));
        ShadowLooper.idleMainLooper();
        WVJsBridge.getInstance().callMethod(webView, Initer.LASER_SCAN_PLUGIN, "unregister_laser_scan_listen", "{}", "c3");

        // Still one answer, which proves SF2 was dropped while the view was disabled.
        assertEquals(1, listen.getAnswers().size());
        // Holds when the web view has no children or when its first child is something else.
        assertFalse(webView.getChildCount() > 0 && webView.getChildAt(0) instanceof LaserView);
    }

    @Test
    public void cameraDialogHandsItsFirstDecodeToTheLaserViewAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registers one back-facing camera under id 0 so the dialog has a camera to open.
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, rear);
        Activity page = page();
        LaserView laserView = attachLaserView(page);

        CameraDialog dialog = new CameraDialog(page, laserView);
        dialog.show();
        ScanView scanView = dialog.findViewById(com.milavan.wireless.sdk.laser.R.id.scan_view);
        // Nothing renders under Robolectric, so the surface callback is fired by hand with a 1080
        // by 1920 size, which makes the scan view open the camera.
        findTexture(scanView).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        Camera camera = scanView.getCameraView().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size, so the decoder reads it with the
        // width and height it expects.
        shadowOf(camera).invokePreviewCallback(CameraScanTest.frameWith("SF4455667", BarcodeFormat.CODE_128, size.width, size.height));

        // Waits up to 30 seconds for the decode to reach results, idling the main looper every 20
        // ms.
        long end = System.currentTimeMillis() + 30000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("SF4455667", results.get(0).getBarcodeResult().getBarcode());
        // The dialog must have closed itself after handing over its first decode.
        assertFalse(dialog.isShowing());
    }

    /**
     * Searches the recorded broadcasts from newest to oldest and returns the latest with the
     * action, or null when none was sent.
     */
    private static Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search that checks the view itself first and returns the first TextureView
     * found, or null.
     */
    private static TextureView findTexture(View view) {
        if (view instanceof TextureView) {
            return (TextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextureView found = findTexture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
