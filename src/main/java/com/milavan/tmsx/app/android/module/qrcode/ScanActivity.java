/*
 * Camera barcode screen that returns the first non-empty scanned value to its caller. onCreate
 * sets the title and prompt from intent extras, hides the flashlight button on devices without a
 * flash, sets up decoding and the finder overlay, turns off the SDK's own flash view, and requests
 * the camera permission. The activity lifecycle drives the scanner: onResume starts or resumes it,
 * onPause stops or pauses it, and onDestroy turns the flash off and detaches the callback. A
 * decoded barcode is posted to the view's thread, put in a RESULT_OK intent under "result", and
 * the activity finishes.
 */
package com.milavan.tmsx.app.android.module.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.milavan.android.login.activity.privacy.PrivacyHelper;
import com.milavan.android.zpb.R;
import com.milavan.middleware.common.utils.ScreenUtils;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FinderViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.FlashViewConfig;
import com.milavan.wireless.android.barcodescancamera.preview.LaserType;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.hybridx.framework.util.PermissionUtil;

public class ScanActivity extends BaseActivity {

    private static final String TAG = "TTTScanActivity";

    /**
     * Optional intent extras: a non-empty title replaces the default toolbar title, and a
     * non-empty prompt replaces the layout's prompt text.
     */
    public static final String KEY_PAGE_TITLE = "key_page_title";
    public static final String KEY_SCAN_PROMPT = "key_scan_prompt";

    private IOmnipotentScanCallback mOmnipotentScanCallback;
    private OmnipotentScanView mScanView;
    private TextView btnSwitchFlashlight;
    /**
     * Holds the flash state this screen set; onCreate starts it at false and only onTorchOn and
     * onTorchOff change it.
     */
    private boolean torchOn;
    private int type;

    /**
     * Puts the given string under the "params" extra; it does not set the title or prompt extras.
     */
    public static Intent getLaunchIntent(Context context, String params) {
        Intent intent = new Intent(context, ScanActivity.class);
        intent.putExtra("params", params);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_PAGE_TITLE);
        if (TextUtils.isEmpty(title)) {
            setToolBarTitle("扫一扫");
        } else {
            setToolBarTitle(title);
        }
        String prompt = intent.getStringExtra(KEY_SCAN_PROMPT);
        if (!TextUtils.isEmpty(prompt)) {
            ((TextView) findViewById(R.id.scan_tv_prompt)).setText(prompt);
        }
        torchOn = false;
        btnSwitchFlashlight = (TextView) findViewById(R.id.scan_btn_flashlight);
        // Devices without the camera-flash system feature get no flashlight button.
        if (!hasFlash()) {
            btnSwitchFlashlight.setVisibility(View.GONE);
        }
        // 初始化扫码相关View
        mScanView = (OmnipotentScanView) findViewById(com.milavan.sdk.base.R.id.scan_view);
        mOmnipotentScanCallback = new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // Posts the result to the view's message queue, so setResult and finish run on the
                // UI thread instead of the thread the scanner called back on.
                mScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null results at any level and empty barcodes are dropped, and scanning
                        // goes on until a usable value arrives.
                        if (result == null || result.getBarcodeResult() == null || result.getBarcodeResult().getBarcode() == null) {
                            return;
                        }
                        String barcode = result.getBarcodeResult().getBarcode();
                        if (TextUtils.isEmpty(barcode)) {
                            return;
                        }
                        notifyScanResult(barcode);
                    }
                });
            }

            @Override
            public void onScanStartSuccess(String componentName) {
                LogUtil.d(TAG, "onScanStartSuccess: " + componentName + " " + System.currentTimeMillis());
            }

            @Override
            public void onScanStartFail(String error) {
                LogUtil.d(TAG, "onScanStartFail: " + error);
                ToastUtil.show(error == null ? "扫描组件启动失败" : error);
            }
        };
        mScanView.setScanCallback(mOmnipotentScanCallback);
        // Limits scanning to the camera component.
        mScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        LogUtil.d(TAG, "initComponentHostView 111 " + System.currentTimeMillis());

        // 初始化扫码前设置Config
        OmnipotentConfig omnipotentConfig = new OmnipotentConfig();
        DecodeConfig decodeConfig = new DecodeConfig();
        decodeConfig.setNeedVibrator(true);
        decodeConfig.setScanSuccessInterval(1000L);
        // Scanning stays on, with at least 1000 ms between successes and a vibration on each one.
        // notifyScanResult finishes the activity, so only the first accepted barcode is returned.
        decodeConfig.setSustained(true);
        decodeConfig.setEngineType(DecodeConfig.DecodeEngineType.MAYI_ENGINE);
        decodeConfig.setPreProcessEnable(false);
        //扫码成功是否震动提示，是否进行连扫
        omnipotentConfig.cameraConfig.decodeConfig = decodeConfig;

        FinderViewConfig finderViewConfig = new FinderViewConfig();
        finderViewConfig.mFinderViewEnable = true;
        finderViewConfig.laserType = LaserType.TYPE_SCAN;
        // The finder size and left margin are plain numbers; only the top margin goes through
        // ScreenUtils.dpToPxInt, from 160.
        finderViewConfig.mViewFinderCustomWidth = 1000;
        finderViewConfig.mViewFinderCustomHeight = 750;
        finderViewConfig.mViewFinderLeftMargin = 120;
        finderViewConfig.mViewFinderTopMargin = ScreenUtils.dpToPxInt(ScanActivity.this, 160.0f);

        finderViewConfig.mIsLaserEnabled = true;
        // Colors are ARGB: the laser and border are fully opaque, and the mask is black at alpha
        // 0x60, which is 96 of 255, about 38 percent opaque.
        finderViewConfig.mLaserColor = Color.parseColor("#ffcc0000");
        finderViewConfig.mBorderColor = Color.parseColor("#ffafed44");
        finderViewConfig.mMaskColor = Color.parseColor("#60000000");

        finderViewConfig.mBorderWidth = 4;
        finderViewConfig.mBorderLength = 60;
        finderViewConfig.mRoundedCorner = false;
        finderViewConfig.mCornerRadius = 0;
        finderViewConfig.mSquaredFinder = false;
        finderViewConfig.mBorderAlpha = 1.0f;
        omnipotentConfig.cameraConfig.finderViewConfig = finderViewConfig;

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        // The SDK's built-in flash view is off; the layout's flashlight button and onClick control
        // the flash instead.
        flashViewConfig.enable = false;
        flashViewConfig.flashViewTopMargin = 300;
        flashViewConfig.flashViewSize = 40;
        omnipotentConfig.cameraConfig.flashConfig = flashViewConfig;

        mScanView.setConfig(omnipotentConfig);

        // 判断权限情况
        PermissionUtil.requestPermission(new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                PrivacyHelper.showPermissionSettingDialog(ScanActivity.this, permissions);
            }
        }, new String[]{Manifest.permission.CAMERA});
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeScanView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseScanView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    private void pauseScanView() {
        Log.d(TAG, "pauseScanView: ");
        if (mScanView == null) {
            return;
        }
        // A component named "camera", in any letter case, is fully stopped here and started again
        // in resumeScanView; any other component is only paused and resumed.
        if (mScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
            mScanView.stop();
            LogUtil.d(TAG, "camera stop");
        } else {
            mScanView.pause();
        }
    }

    private void resumeScanView() {
        Log.d(TAG, "resumeScanView: ");
        if (mScanView == null) {
            return;
        }
        if (mScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
            LogUtil.d(TAG, "camera start");
            mScanView.start();
        } else {
            mScanView.resume();
        }
    }

    /**
     * Called from onDestroy; turns the flash off and clears the scan callback set in onCreate.
     */
    public void release() {
        if (mScanView == null) {
            return;
        }
        mScanView.closeFlash();
        mScanView.setScanCallback(null);
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.scan_btn_flashlight) {
            // Both branches toggle the flash. torchOn only decides which state and icon follow, so
            // the icon is right only while torchOn matches the real flash state.
            if (torchOn) {
                mScanView.toggleFlash();
                onTorchOff();
            } else {
                mScanView.toggleFlash();
                onTorchOn();
            }
        }
    }

    public void onTorchOn() {
        torchOn = true;
        // Shows the "on" drawable as the button's top icon and leaves the other sides empty.
        btnSwitchFlashlight.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.scan_btn_flashlight_on) , null, null);
    }

    public void onTorchOff() {
        torchOn = false;
        btnSwitchFlashlight.setCompoundDrawablesWithIntrinsicBounds(null,
                getResources().getDrawable(R.drawable.scan_btn_flashlight_off) , null, null);
    }

    /**
     * Returns the barcode to the caller under the "result" extra with RESULT_OK and closes the
     * screen.
     */
    private void notifyScanResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
