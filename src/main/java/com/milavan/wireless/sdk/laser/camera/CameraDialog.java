/*
 * Full-screen transparent dialog that hosts a ScanView from its layout and hands the first decoded
 * barcode to the LaserView passed at construction. On a decode it dismisses itself, then on the
 * main thread wraps the barcode text in a LaserScanResult and calls notifyResult. The camera is
 * opened in onStart and released in onStop, each only when CAMERA permission is granted. A delayed
 * step after onCreate clips the preview to a centred band three quarters as tall as the screen is
 * wide.
 */
package com.milavan.wireless.sdk.laser.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.barcodescancamera.utils.DisplayUtils;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.R;
import com.milavan.wireless.sdk.laser.view.LaserView;

public class CameraDialog extends Dialog {

    private LaserView laserView;
    private ScanView scanView;

    /**
     * Bound to the main looper, so runnables posted from the decode callback and the delayed clip
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public CameraDialog(Context context, LaserView laserView) {
        super(context, R.style.scan_laser_camera_dialog_style);
        this.laserView = laserView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips initScanView, leaving scanView null; the null checks in onStart and
        // onStop cover that case.
        if (getWindow() == null) {
            return;
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.scan_laser_sdk_camera_dialog_layout);
        setCancelable(true);

        // Window is sized to the full screen resolution, so the clip rectangle in adjustSize is in
        // the same coordinates as the screen.
        Point point = DisplayUtils.getScreenResolution(this.getContext());
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = point.x;
        layoutParams.height = point.y;
        getWindow().setAttributes(layoutParams);

        initScanView();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustSize();
            }
        },200);
    }

    private void initScanView() {
        scanView = (ScanView) findViewById(R.id.scan_view);
        scanView.setAutoPermission(true);

        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(final DecodeResult result) {
                // Dismissal comes before the null check, so even an empty result closes the
                // dialog.
                dismiss();
                if (result == null || result.getBarcodeResult() == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LaserScanResult laserScanResult = new LaserScanResult();
                        // Only the barcode text is copied; type, subtype, picture bytes and
                        // performance stay null in the result handed to the LaserView.
                        LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                        barcodeResult.setBarcode(result.getBarcodeResult().getBarcode());
                        laserScanResult.setBarcodeResult(barcodeResult);
                        laserView.notifyResult(laserScanResult);
                    }
                });
            }
        });

        DecodeConfig decodeConfiguration = new DecodeConfig();
        // Preprocessing and the double check are both off here, whereas FloatCameraView turns
        // preprocessing on.
        decodeConfiguration.setPreProcessEnable(false);
        decodeConfiguration.setDoubleCheckEnable(false);
        scanView.setDecodeConfig(decodeConfiguration);

        FinderViewConfig finderViewConfig = scanView.getFinderViewConfig();
        // Both the finder overlay and the flash button are turned off, leaving only the clipped
        // preview visible.
        finderViewConfig.mFinderViewEnable = false;
        scanView.setFinderViewConfig(finderViewConfig);

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        flashViewConfig.enable = false;

        scanView.setFlashViewConfig(flashViewConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With no CAMERA permission nothing is released, matching onStart, which opens nothing in
        // that case.
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (scanView != null) {
                scanView.releaseCamera();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (scanView != null) {
                scanView.openCamera();
            }
        }
    }

    /**
     * Example on a 1080x1920 screen: height = 1080*3/4 = 810, startTop = (1920-810)/2 = 555, so
     * the clip is (0, 555, 1080, 1365).
     */
    private void adjustSize(){
        Point point = DisplayUtils.getScreenResolution(this.getContext());
        int width = point.x;
        int height = (int) (width * 3f /4f);
        int startTop = (point.y - height) /2;
        Rect area = new Rect(0, startTop, width,  height+startTop);
        scanView.setClipBounds(area);
    }
}
