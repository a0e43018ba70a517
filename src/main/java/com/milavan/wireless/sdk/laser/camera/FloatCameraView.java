/*
 * Process-wide floating view wrapping one ScanView that fills it, with the finder and clip set to
 * a full-width band three quarters as tall as the screen is wide. The band is centred on the
 * screen height less a fixed status bar allowance. Each decode is handed on the main thread to
 * every attached LaserView. Statistics go out through the first attached view, timed against the
 * shared LaserView.startScanTimestamp, which is reset after every delivered result. The camera
 * opens on attach to a window and is released on detach, each only with CAMERA permission. In
 * SINGLE mode the first view removes the float view after a result.
 */
package com.milavan.wireless.sdk.laser.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.LaserType;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.barcodescancamera.utils.DisplayUtils;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.view.LaserView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatCameraView extends FrameLayout {

    /**
     * Holds the application Context of the first getInstance call. Later calls reuse this view, and the
     * context they pass is ignored.
     */
    private static FloatCameraView instance;

    /**
     * A fixed allowance rather than a measured value; it is subtracted from the screen height when
     * centring the band.
     */
    private int statusBarHeight = 120;
    /**
     * Both sizes are computed once in calcSize during construction and not updated later.
     */
    private int scanViewFinalHeight;
    private int scanViewFinalWith;

    private ScanView scanView;
    private List<LaserView> laserViewList = new ArrayList<>();
    private Context context;

    private Handler handler = new Handler(Looper.getMainLooper());

    public static FloatCameraView getInstance(Context context) {
        if (instance == null) {
            instance = new FloatCameraView(context.getApplicationContext());
        }
        return instance;
    }

    private FloatCameraView(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        // calcSize must run before initScanView and adjustSize, since both read the final width
        // and height.
        calcSize();
        initScanView();
        adjustSize();
    }

    private void calcSize() {
        Point point = DisplayUtils.getScreenResolution(getContext());
        scanViewFinalWith = point.x;
        // Example: a screen 1080 wide gives a final height of 1080*3/4 = 810.
        scanViewFinalHeight = (int) (scanViewFinalWith * 3f / 4F);
    }

    private void initScanView() {
        scanView = new ScanView(context);
        scanView.setAutoPermission(true);

        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(final DecodeResult result) {
                if (result == null || result.getBarcodeResult() == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no attached views the result is dropped and startScanTimestamp is
                        // not reset.
                        if (laserViewList == null || laserViewList.isEmpty()) {
                            return;
                        }
                        // Time is read before the views are notified, so their handling time is
                        // not counted in the whole cost below.
                        long currentTimeStamp = System.currentTimeMillis();
                        LaserScanResult laserScanResult = new LaserScanResult();
                        LaserScanResult.BarcodeResult barcodeResult = new LaserScanResult.BarcodeResult();
                        barcodeResult.setBarcode(result.getBarcodeResult().getBarcode());

                        laserScanResult.setBarcodeResult(barcodeResult);
                        for (LaserView laserView : laserViewList) {
                            laserView.notifyResult(laserScanResult);
                        }

                        Map<String, String> extendParams = new HashMap<>();
                        // Whole cost is the time since the shared start stamp; a start of 1000 and
                        // a current stamp of 1450 give "450".
                        extendParams.put("float_camera_view_whole_cost_time", String.valueOf(currentTimeStamp - LaserView.startScanTimestamp));
                        extendParams.put("omnipotent_scan_component", "camera");
                        if (result.getPerformance() != null) {
                            // Both keys get the same decode cost value.
                            extendParams.put("float_camera_view_decode_cost_time", String.valueOf(result.getPerformance().getDecodeCostTime()));
                            extendParams.put("omnipotent_scan_barcode_cost_time", String.valueOf(result.getPerformance().getDecodeCostTime()));
                        }
                        // Statistics are sent once, through the first attached view only; the list
                        // is known to be non-empty here.
                        if (laserViewList != null && laserViewList.get(0) != null){
                            laserViewList.get(0).statistic(laserScanResult, extendParams);
                        }
                        // Resetting the shared stamp makes the next result's whole cost count from
                        // this delivery.
                        LaserView.startScanTimestamp = System.currentTimeMillis();
                        // Only the first view's scan mode decides; in CONTINUOUS mode the view
                        // stays and keeps delivering results.
                        if (laserViewList.get(0) != null && laserViewList.get(0).getCameraFloatScanMode() == CameraFloatScanMode.SINGLE) {
                            laserViewList.get(0).removeFloatView();
                        }
                    }
                });
            }
        });

        DecodeConfig decodeConfiguration = new DecodeConfig();
        // Preprocessing is on here, unlike CameraDialog and CameraPopupWindow.
        decodeConfiguration.setPreProcessEnable(true);
        decodeConfiguration.setDoubleCheckEnable(false);
        scanView.setDecodeConfig(decodeConfiguration);

        FinderViewConfig finderViewConfig = scanView.getFinderViewConfig();
        finderViewConfig.mFinderViewEnable = true;
        finderViewConfig.mViewFinderCustomWidth = scanViewFinalWith;
        finderViewConfig.mViewFinderCustomHeight = scanViewFinalHeight;
        finderViewConfig.mViewFinderLeftMargin = 0;
        // Example on a 1080x1920 screen with height 810: top = (1920-120-810)/2 = 495.
        int top = (DisplayUtils.getScreenResolution(getContext()).y - statusBarHeight - scanViewFinalHeight) / 2;
        finderViewConfig.mViewFinderTopMargin = top;
        // A transparent border hides the finder frame while the scan laser is still drawn.
        finderViewConfig.mBorderColor = Color.TRANSPARENT;
        finderViewConfig.laserType = LaserType.TYPE_SCAN;
        scanView.setFinderViewConfig(finderViewConfig);

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        flashViewConfig.enable = false;
        scanView.setFlashViewConfig(flashViewConfig);

        addView(scanView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void adjustSize() {
        int top = (DisplayUtils.getScreenResolution(getContext()).y - statusBarHeight - scanViewFinalHeight) / 2;
        // Matches the finder placement; on a 1080x1920 screen the clip is (0, 495, 1080, 1305).
        Rect area = new Rect(0, top, scanViewFinalWith, top + scanViewFinalHeight);
        scanView.setClipBounds(area);
    }

    public void addAttachLaserView(LaserView laserView) {
        if (laserView == null) {
            return;
        }
        // Null and duplicate views are ignored, so a view is never notified twice for one result.
        if (!laserViewList.contains(laserView)) {
            laserViewList.add(laserView);
        }
    }

    public void removeAttachLaserView(LaserView laserView) {
        if (laserView == null) {
            return;
        }
        laserViewList.remove(laserView);
    }

    public List<LaserView> getLaserViewList() {
        // The live list is returned, so callers that change it change which views receive results.
        return laserViewList;
    }

    private void openCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (scanView != null) {
                scanView.openCamera();
            }
        }
    }

    private void stopCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (scanView != null) {
                scanView.releaseCamera();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opens the camera on attach unless the ScanView reports it is already open.
        if (!scanView.isOpen()) {
            openCamera();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Release goes through stopCamera, which does nothing without CAMERA permission.
        stopCamera();
    }
}
