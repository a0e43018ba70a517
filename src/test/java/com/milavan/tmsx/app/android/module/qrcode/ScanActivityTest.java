/*
 * Runs the scan screen with a fake rear camera, feeds it one preview frame containing a QR code,
 * and checks that the screen finishes with that code as its result. The splash flag, camera
 * permission and camera info are all set before the activity is built so its startup sees them.
 * The preview only begins once the test reports the texture surface as available.
 */
package com.milavan.tmsx.app.android.module.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.milavan.android.login.activity.SplashEnterHelper;
import com.milavan.android.zpb.R;
import com.milavan.wireless.android.barcodescancamera.CameraScanTest;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera scan screen the task screens and the Weex scan modules open for a result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void firstBarcodeInTheCameraPictureIsTheScreensResult() throws Exception {
        SplashEnterHelper.setSplashActivityEnter(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        rear.orientation = 90;
        // Registers camera 0 as back-facing with a 90 degree orientation, the one the scan view is
        // expected to open.
        ShadowCamera.addCameraInfo(0, rear);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra(ScanActivity.KEY_PAGE_TITLE, "扫码")
                .putExtra(ScanActivity.KEY_SCAN_PROMPT, "请扫描负责人的交接二维码");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        assertEquals("请扫描负责人的交接二维码", ((TextView) activity.findViewById(R.id.scan_tv_prompt)).getText().toString());

        ScanView scanView = find(activity.getWindow().getDecorView(), ScanView.class);
        // There is no real surface under Robolectric, so the test calls the texture listener
        // itself with a portrait size, which lets the scan view open the camera.
        find(scanView, TextureView.class).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        Camera camera = scanView.getCameraView().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the preview size the camera reports, so its buffer dimensions
        // match what the preview callback expects.
        shadowOf(camera).invokePreviewCallback(CameraScanTest.frameWith("HANDOVER-42", BarcodeFormat.QR_CODE, size.width, size.height));
        // The result arrives asynchronously, so the loop idles the main looper and sleeps until
        // the activity finishes, giving up after 1200 rounds of 25 ms, about 30 seconds.
        for (int i = 0; i < 1200 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("HANDOVER-42", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    /**
     * Depth-first search that checks the view itself before its children in order and returns the
     * first instance of the type, or null when none is found.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
