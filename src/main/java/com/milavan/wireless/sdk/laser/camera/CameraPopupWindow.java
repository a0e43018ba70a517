/*
 * Full-screen transparent popup built from the same layout as CameraDialog, which shows each
 * decoded barcode as a toast instead of passing it on. The constructor inflates the view, sets up
 * the window, configures the ScanView and opens the camera at once, then after 200 ms clips the
 * preview to a fixed band. Results do not close the popup, and closing it by any route releases
 * the camera through the dismiss listener.
 */
package com.milavan.wireless.sdk.laser.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.LaserType;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;
import com.milavan.wireless.android.barcodescancamera.utils.DisplayUtils;
import com.milavan.wireless.sdk.laser.R;

public class CameraPopupWindow extends PopupWindow {

    private View mPopView;
    ScanView scanView;

    /**
     * Main-looper handler, so the delayed clip runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public CameraPopupWindow(Context context) {
        super(context);
        // init must run first: setPopupWindow and initScanView both read the mPopView it inflates.
        init(context);
        setPopupWindow();
        initScanView(mPopView);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adjust();
            }
        },200);
    }

    /**
     * 初始化View
     */
    private void init(Context context){
        mPopView= LayoutInflater.from(context).inflate(R.layout.scan_laser_sdk_camera_dialog_layout,null);
    }


    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));// 设置背景透明
        // With a background drawable set, a touch outside the popup dismisses it, which runs the
        // listener below.
        this.setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Release happens on every dismissal with no permission check, unlike
                // CameraDialog's onStop.
                scanView.releaseCamera();
            }
        });
    }

    private void initScanView(View rootView) {
        scanView = (ScanView) rootView.findViewById(R.id.scan_view);
        scanView.setAutoPermission(true);

        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(DecodeResult result) {
                // Empty results are ignored, and the popup stays open after a successful decode as
                // well.
                if (result == null || result.getBarcodeResult() == null) {
                    return;
                }
                // Toast text is the type and the barcode joined by a colon, in the form
                // type:barcode.
                Toast.makeText(scanView.getContext(), result.getBarcodeResult().getType() + ":" + result.getBarcodeResult().getBarcode(), Toast.LENGTH_SHORT).show();
            }
        });

        DecodeConfig decodeConfiguration = new DecodeConfig();
        decodeConfiguration.setPreProcessEnable(false);
        decodeConfiguration.setDoubleCheckEnable(false);
        scanView.setDecodeConfig(decodeConfiguration);

        FinderViewConfig finderViewConfig = scanView.getFinderViewConfig();
        // The finder overlay is off, but the custom size, margins and scan laser type are still
        // written into the config.
        finderViewConfig.mFinderViewEnable = false;
        finderViewConfig.mViewFinderCustomWidth = 1000;
        finderViewConfig.mViewFinderCustomHeight = 750;
        finderViewConfig.mViewFinderLeftMargin = 120;
        finderViewConfig.mViewFinderTopMargin = 120;
        finderViewConfig.laserType = LaserType.TYPE_SCAN;
        scanView.setFinderViewConfig(finderViewConfig);

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        // The flash button is shown in this popup, at the fixed top margin and size set below.
        flashViewConfig.enable = true;
        flashViewConfig.flashViewTopMargin = 1000;
        flashViewConfig.flashViewSize = 120;

        scanView.setFlashViewConfig(flashViewConfig);
        // The camera opens during construction, before the popup is shown; this call has no
        // permission check of its own.
        scanView.openCamera();
    }

    private void adjust(){
        Point point = DisplayUtils.getScreenResolution(scanView.getContext());
        // The band is fixed at y 300 to 1300 whatever the screen height; on a 1080-wide screen it
        // is (0, 300, 1080, 1300).
        Rect area = new Rect(0, 300, point.x,  1300);
        scanView.setClipBounds(area);
    }

}
