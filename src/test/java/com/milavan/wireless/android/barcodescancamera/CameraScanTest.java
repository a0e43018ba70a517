/*
 * Drives the barcode scan flow under Robolectric. CameraScanController.scan starts either
 * ScanActivity or PermissionRequestActivity from a host activity, and the tests build those
 * activities from the started intents. A synthetic NV21 frame from frameWith is fed either to the
 * shadow camera's preview callback or straight to DualDecodeEngine. Results come back through
 * DecodeResultCallback, off the test thread in the screen test, hence the latch and polling. The
 * shared CameraScanController.scanCallBacks registry is checked to be emptied after a delivery or
 * a back press, and ShakeDetector is tested on its own with shadow sensor events.
 */
package com.milavan.wireless.android.barcodescancamera;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.milavan.wireless.android.barcodescancamera.activity.ScanActivity;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.detector.ShakeDetector;
import com.milavan.wireless.android.barcodescancamera.engine.DualDecodeEngine;
import com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera scan screen, its decode pipeline and engines, and the shake filter they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraScanTest {

    /** An NV21 frame whose luma plane shows the code, as the camera would deliver it. */
    public static byte[] frameWith(String text, BarcodeFormat format, int width, int height) throws Exception {
        // The code is requested at three quarters of the frame width and half its height, for
        // example 480 by 240 for a 640 by 480 frame; the centering below uses the matrix's own
        // size.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width * 3 / 4, height / 2);
        // NV21 holds a full-size luma plane followed by interleaved chroma at half resolution in
        // each direction, so width*height*3/2 bytes; 640 by 480 gives 460800.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Filling with 128 leaves the chroma part neutral; the loop below overwrites only the
        // first width*height luma bytes.
        Arrays.fill(nv21, (byte) 128);
        // left and top centre the code; every pixel outside the matrix stays white (255), giving a
        // quiet zone around black (0) modules.
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                // Bounds are checked before matrix.get, so pixels outside the code never index the
                // matrix.
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                nv21[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void scanScreenDeliversTheBarcodeOfACameraFrameAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        rear.orientation = 90;
        // Registers a rear camera at index 0 with a 90 degree orientation, so the scan view has a
        // camera to open.
        ShadowCamera.addCameraInfo(0, rear);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final CountDownLatch delivered = new CountDownLatch(1);
        final AtomicReference<DecodeResult> result = new AtomicReference<>();

        CameraScanController.scan(host, new DecodeResultCallback() {
            @Override
            public void onResult(DecodeResult decodeResult) {
                result.set(decodeResult);
                delivered.countDown();
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the listener id that links this screen to the callback registered by
        // scan().
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        ScanView scanView = controller.get().findViewById(R.id.scan_view);
        // The preview surface becomes available, as the window system would report it.
        TextureView texture = findTexture(scanView);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        Camera camera = scanView.getCameraView().getCamera();
        // The frame is built at the camera's own preview size so the buffer length matches what
        // the preview callback expects.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frameWith("SF1234567890", BarcodeFormat.CODE_128, size.width, size.height));

        // Decoding runs off the main thread, so the test waits up to 30 seconds for the callback.
        assertTrue(delivered.await(30, TimeUnit.SECONDS));
        // The screen finishes on the decode thread right after the callback returns.
        for (int i = 0; i < 100 && !controller.get().isFinishing(); i++) {
            // Polls at most 100 times, 20 ms apart (about two seconds), for the screen to start
            // finishing.
            Thread.sleep(20);
        }
        // Runs pending main-looper tasks so any work posted while finishing has taken place before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("SF1234567890", result.get().getBarcodeResult().getBarcode());
        // The type string is "CODE128", without the underscore of the ZXing enum name.
        assertEquals("CODE128", result.get().getBarcodeResult().getType());
        assertNotNull(result.get().getBarcodeResult().getPictBytes());
        assertEquals("camera", result.get().getStatisticInfo().get("omnipotent_scan_component"));
        assertTrue(controller.get().isFinishing());
        // The registry no longer holds the callback once the result has been delivered.
        assertTrue(CameraScanController.scanCallBacks.isEmpty());
    }

    @Test
    public void dualEngineDecodesWithTheScanModeItIsGiven() throws Exception {
        DecodeConfig qrOnly = new DecodeConfig();
        qrOnly.setScanCodeMode(DecodeConfig.ScanCodeMode.ONLY_QR);
        DualDecodeEngine engine = new DualDecodeEngine(RuntimeEnvironment.getApplication());
        engine.setDecodeConfig(qrOnly);

        // With ONLY_QR set, a Code 128 frame yields null, while the same text encoded as QR
        // decodes.
        assertNull(engine.decode(frameWith("SF1234567890", BarcodeFormat.CODE_128, 640, 480), 640, 480));
        assertEquals("SF1234567890", engine.decode(frameWith("SF1234567890", BarcodeFormat.QR_CODE, 640, 480), 640, 480)
                .getBarcodeResult().getBarcode());
    }

    @Test
    public void scanScreenLeftWithBackDropsItsCallback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraScanController.scan(host, new DecodeResultCallback() {
            @Override
            public void onResult(DecodeResult decodeResult) {
            }
        });
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();

        // A back press followed by full teardown must remove the entry keyed by the intent's
        // listener id.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        assertFalse(CameraScanController.scanCallBacks.containsKey(intent.getStringExtra(ScanActivity.PARAM_LISTENER_ID)));
    }

    @Test
    public void refusedCameraPermissionShowsToastAndNeverCallsBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] called = {false};

        CameraScanController.scan(host, new DecodeResultCallback() {
            @Override
            public void onResult(DecodeResult decodeResult) {
                called[0] = true;
            }
        });
        Intent request = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());
        PermissionRequestActivity screen = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED, so this reports a refused camera request.
        screen.onRequestPermissionsResult(PermissionRequestActivity.REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{-1});

        assertEquals("请求相机权限失败", ShadowToast.getTextOfLatestToast());
        // Drains every intent the host started and checks that none of them targets ScanActivity.
        for (Intent started = shadowOf(host).getNextStartedActivity(); started != null; started = shadowOf(host).getNextStartedActivity()) {
            assertFalse(started.getComponent() != null && ScanActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertFalse(called[0]);
    }

    @Test
    public void shakeDetectorTellsAShakeFromAStillPhoneAndReportsAMissingSensor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final Map<String, String> events = new HashMap<>();
        ShakeDetector.OnShakeDetectorListener listener = new ShakeDetector.OnShakeDetectorListener() {
            @Override
            public void onSensorCheckFailed() {
                events.put("no_sensor", "");
            }

            @Override
            public void notReceiveSensorData() {
                events.put("no_data", "");
            }

            @Override
            public void customEvent(String eventName, Map<String, String> params) {
                events.put(eventName, params.get("resolution"));
            }
        };
        // No accelerometer is registered yet, so startDetect reports the failed sensor check right
        // away.
        ShakeDetector noSensor = new ShakeDetector(app, listener);
        noSensor.startDetect();
        assertTrue(events.containsKey("no_sensor"));

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensors.addSensor(accelerometer);
        ShakeDetector detector = new ShakeDetector(app, listener);
        detector.setShakeThreshold(2.0f);
        detector.startDetect();
        // Once an accelerometer is present, starting detection emits the "sensor_resolution"
        // custom event.
        assertTrue(events.containsKey("sensor_resolution"));

        // The first reading is taken as still, the second differs sharply and counts as a shake,
        // and a repeat of the second no longer does.
        send(shadowSensors, accelerometer, 0f, 9.8f, 0f);
        send(shadowSensors, accelerometer, 6f, 2f, 3f);
        assertTrue(detector.isShake());
        send(shadowSensors, accelerometer, 6f, 2f, 3f);
        assertFalse(detector.isShake());
        // Advances the main looper two seconds so any delayed no-data check has had its chance to
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse("sensor data arrived, so no failure is reported", events.containsKey("no_data"));
    }

    private static void send(ShadowSensorManager sensors, Sensor sensor, float x, float y, float z) throws InterruptedException {
        // Spaces successive events 60 ms apart in real time before delivering each one to the
        // registered listeners.
        Thread.sleep(60);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, y, z}).build());
    }

    /**
     * Depth-first search for the first TextureView under the given view, or null if there is none.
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
