/*
 * Screen that shows ScanView and returns one scan result. onCreate reads the listener key from the
 * intent, then sets up decoding, the finder frame and the flash button on the view. onResume opens
 * the camera and onPause releases it. The first decode result is passed to the callback stored in
 * CameraScanController.scanCallBacks under that key, the entry is removed and the screen finishes.
 * onDestroy removes the entry if the screen is finishing, which covers a screen closed without a
 * result.
 */
package com.milavan.wireless.android.barcodescancamera.activity;

import android.app.Activity;
import android.os.Bundle;

import com.milavan.wireless.android.barcodescancamera.CameraScanController;
import com.milavan.wireless.android.barcodescancamera.R;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.LaserType;
import com.milavan.wireless.android.barcodescancamera.preview.ScanView;

/**
 * 扫码界面
 */
public class ScanActivity extends Activity {
    /**
     * Extra name shared with CameraScanController.doScan, which stores the callback-map key under
     * it.
     */
    public static final String PARAM_LISTENER_ID = "param_listener_id";
    /**
     * Null when the screen was started without a callback or without this extra.
     */
    private String listenerId;
    private ScanView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_barcode_camera);

        // Runs before the decode callback is installed, so listenerId is already set when the
        // first result arrives.
        parseIntent();

        scanView = findViewById(R.id.scan_view);

        // Camera permission is checked in CameraScanController.scan before this screen is started.
        scanView.setAutoPermission(false);

        scanView.setDecodeResultCallback(new DecodeResultCallback() {
            @Override
            public void onResult(DecodeResult result) {
                // Every result goes through callBack, which always finishes the screen, so one
                // launch yields at most one delivered result.
                callBack(result);
            }
        });

        //--------------------------------------------------扫码配置-------------------------------------------------------//
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setPreProcessEnable(false); // 关闭预处理
        decodeConfig.setDoubleCheckEnable(false); // 关闭条码双校验

        // All other settings keep the DecodeConfig defaults: vibration on, sustained on, a 2000 ms
        // success interval and MAYI_ENGINE.
        scanView.setDecodeConfig(decodeConfig);

        //--------------------------------------------------预览取景界面配置-------------------------------------------------------//
        FinderViewConfig finderViewConfig = scanView.getFinderViewConfig();
        // 是否开启中央扫码区域绘制
        finderViewConfig.mFinderViewEnable = true;
        // 扫码区域绘制宽度
        finderViewConfig.mViewFinderCustomWidth = 800;
        // 扫码区域绘制高度
        finderViewConfig.mViewFinderCustomHeight = 750;
        // 扫码区域距离左侧位置
        finderViewConfig.mViewFinderLeftMargin = 120;
        // 扫码区域距离上方位置
        finderViewConfig.mViewFinderTopMargin = 200;
        //扫描线样式
        finderViewConfig.laserType = LaserType.TYPE_SCAN;

        // The object read from the view is changed in place and then set back on the view.
        scanView.setFinderViewConfig(finderViewConfig);

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        // 是否开启手电筒
        flashViewConfig.enable = true;
        // 手电筒离上方距离
        flashViewConfig.flashViewTopMargin=1050;

        // 手电筒图标大小
        flashViewConfig.flashViewSize=220;

        scanView.setFlashViewConfig(flashViewConfig);
    }

    /**
     * Guards against a null intent; listenerId then stays null and callBack only finishes the
     * screen.
     */
    private void parseIntent() {
        if (null == getIntent()) return;
        listenerId = getIntent().getStringExtra(PARAM_LISTENER_ID);
    }

    /**
     * The entry is removed only after onResult has returned, and the screen finishes even if no
     * callback was registered under the key.
     */
    private void callBack(DecodeResult result) {
        if (null != listenerId) {
            DecodeResultCallback callback = CameraScanController.scanCallBacks.get(listenerId);
            if (null != callback) {
                callback.onResult(result);
                CameraScanController.scanCallBacks.remove(listenerId);
            }
        }
        // Finishing here ends the scan after one result, although DecodeConfig's sustained flag
        // defaults to true.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != scanView) {
            // The camera is opened in onResume and released in onPause, so it is held only while
            // this screen is in the foreground.
            scanView.openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != scanView) {
            scanView.releaseCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen closed without a result drops its callback, so the caller is not kept.
        if (isFinishing()) {
            // Limited to finishing: when the activity is destroyed only to be recreated, the new
            // instance reads the same key from its intent and still needs the entry. HashMap
            // accepts the null key used when no id was passed.
            CameraScanController.scanCallBacks.remove(listenerId);
        }
    }
}
