/*
 * FrameLayout that hosts the scanning camera. It collects decode, finder, flash, torch and
 * statistic settings plus a result callback, and builds a CameraView from them the first time
 * openCamera runs. Setters store their value and, when a camera view already exists, push it
 * straight through; the decode result callback is the exception and is handed over only when the
 * camera view is built. The finder view is created once in the constructor and reused, attached or
 * detached according to the finder config. releaseCamera tears the camera view down and clears the
 * open flag, so a later openCamera starts fresh.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity;
import com.milavan.wireless.android.barcodescancamera.statistic.StatisticConfig;
import com.milavan.wireless.android.barcodescancamera.torch.OnTorchChangeListener;
import com.milavan.wireless.android.barcodescancamera.torch.TorchConfig;
import com.milavan.wireless.android.barcodescancamera.view.IViewFinder;
import com.milavan.wireless.android.barcodescancamera.view.ViewFinderView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 简介.</br>
 * <p>扫码界面</p>
 */
public class ScanView extends FrameLayout {

    /**
     * Null until openCamera builds it, and null again after releaseCamera. Every delegating method
     * below checks it first.
     */
    private CameraView cameraView;
    /**
     * Set as soon as openCamera passes its guard, before the camera actually opens. It records
     * that an open was requested, not that the camera opened.
     */
    private AtomicBoolean cameraOpened = new AtomicBoolean(false);
    private DecodeResultCallback callback;
    /**
     * Settings objects start as defaults, so openCamera can build a camera view even if no setter
     * was called.
     */
    private DecodeConfig config = new DecodeConfig();
    /**
     * Read only in onAttachedToWindow, so it must be set before the view is attached to take
     * effect.
     */
    private boolean autoPermission = false;
    private IViewFinder mViewFinderView;
    private FinderViewConfig finderViewConfig = new FinderViewConfig();
    private FlashViewConfig flashViewConfig = new FlashViewConfig();
    private TorchConfig torchConfig = new TorchConfig();
    private OnTorchChangeListener onTorchChangeListener;
    /**
     * Stays null unless setStatisticConfig is called; openCamera passes the null to the camera
     * view as is.
     */
    private StatisticConfig statisticConfig;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers have already run when initFinderView is called, so the finder view is
     * built from a default FinderViewConfig.
     */
    public ScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFinderView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks only when auto permission is on and camera permission is missing. If permission is
        // already granted, nothing opens here and the caller still has to call openCamera.
        if (autoPermission
                && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
    }

    private void initFinderView() {
        mViewFinderView = createViewFinderView(getContext());
    }

    /**
     * Runs from the constructor, so an override executes before its own subclass's fields are
     * initialized. Border alpha and roi are not copied here; they reach the finder view only
     * through setFinderViewConfig.
     */
    protected IViewFinder createViewFinderView(Context context) {
        ViewFinderView viewFinderView = new ViewFinderView(context);
        viewFinderView.setBorderColor(finderViewConfig.mBorderColor);
        viewFinderView.setLaserColor(finderViewConfig.mLaserColor);
        viewFinderView.setLaserEnabled(finderViewConfig.mIsLaserEnabled);
        viewFinderView.setBorderStrokeWidth(finderViewConfig.mBorderWidth);
        viewFinderView.setBorderLineLength(finderViewConfig.mBorderLength);
        viewFinderView.setMaskColor(finderViewConfig.mMaskColor);
        viewFinderView.setBorderCornerRounded(finderViewConfig.mRoundedCorner);
        viewFinderView.setBorderCornerRadius(finderViewConfig.mCornerRadius);
        viewFinderView.setSquareViewFinder(finderViewConfig.mSquaredFinder);
        viewFinderView.setCustomWidth(finderViewConfig.mViewFinderCustomWidth);
        viewFinderView.setCustomHeight(finderViewConfig.mViewFinderCustomHeight);
        viewFinderView.setLeftMargin(finderViewConfig.mViewFinderLeftMargin);
        viewFinderView.setTopMargin(finderViewConfig.mViewFinderTopMargin);
        viewFinderView.setLaserType(finderViewConfig.laserType);
        return viewFinderView;
    }

    public void openCamera() {
        // Repeat calls while the flag is set return at once, so the camera view is built and
        // opened once per open and release cycle.
        if (cameraOpened.get()) {
            return;
        }
        cameraOpened.set(true);
        // Settings are copied only when the camera view is created. After releaseCamera, the next
        // call builds a new view that picks up whatever was set in between.
        if (cameraView == null) {
            cameraView = new CameraView(getContext(), config);
            // Black is the starting background. setPreviewBackgroundColor can change it only on an
            // existing camera view.
            cameraView.setBackgroundColor(Color.BLACK);
            cameraView.setDecodeResultCallback(callback);
            cameraView.setFlashViewConfig(flashViewConfig);
            cameraView.setTorchConfig(torchConfig);
            cameraView.setStatisticConfig(statisticConfig);
            cameraView.setOnTorchChangeListener(onTorchChangeListener);
            // A null or disabled finder config leaves the preview without a frame.
            if (finderViewConfig != null && finderViewConfig.mFinderViewEnable) {
                cameraView.setFinderView(mViewFinderView);
            } else {
                cameraView.setFinderView(null);
            }
        }
        cameraView.openCamera(this);
    }

    /**
     * True from openCamera until releaseCamera, whether or not the hardware actually opened.
     */
    public boolean isOpen() {
        if (cameraOpened == null) {
            return false;
        }
        return cameraOpened.get();
    }

    public void releaseCamera() {
        // Clearing the flag first lets openCamera run again. removeAllViews drops every child of
        // this layout, and nulling the reference makes the next open build a new camera view.
        cameraOpened.set(false);
        if (cameraView != null) {
            cameraView.releaseCamera();
            removeAllViews();
        }
        cameraView = null;
    }

    public void startPreview() {
        // Preview and flash controls do nothing when no camera view exists, that is, before
        // openCamera or after releaseCamera.
        if (cameraView != null) {
            cameraView.startPreview();
        }
    }

    public void stopPreview() {
        if (cameraView != null) {
            cameraView.stopPreview();
        }
    }

    public void setDecodeResultCallback(DecodeResultCallback callback) {
        // Only stored here. The callback reaches a camera view when openCamera creates one, so
        // setting it while the camera is open has no effect until release and reopen.
        this.callback = callback;
    }

    /**
     * 简介.</br>
     * <p>设置扫码配置</p>
     */
    public void setDecodeConfig(DecodeConfig config) {
        // Kept for the next camera view and also applied to the current one.
        this.config = config;
        if (cameraView != null) {
            cameraView.setDecodeConfig(config);
        }
    }

    /**
     * 简介.</br>
     * <p>打开闪光灯</p>
     */
    public void openFlash() {
        if (cameraView != null) {
            cameraView.openFlash();
        }
    }

    /**
     * 简介.</br>
     * <p>关闭闪光灯</p>
     */
    public void closeFlash() {
        if (cameraView != null) {
            cameraView.closeFlash();
        }
    }

    /**
     * 简介.</br>
     * <p>闪光灯是否已打开</p>
     */
    public boolean isFlashOpen() {
        // With no camera view there is no flash to query, so false is returned.
        if (cameraView != null) {
            return cameraView.isFlashOpen();
        }
        return false;
    }

    /**
     * 简介.</br>
     * <p>开关闪光灯</p>
     */
    public void toggleFlash() {
        if (cameraView != null) {
            cameraView.toggleFlash();
        }
    }

    /**
     * 简介.</br>
     * <p>设置闪光灯配置</p>
     */
    public void setFlashViewConfig(FlashViewConfig flashViewConfig) {
        this.flashViewConfig = flashViewConfig;
        if (cameraView != null) {
            cameraView.setFlashViewConfig(flashViewConfig);
            // The redraw makes the new button settings show without reopening the camera.
            cameraView.redrawFlashView(this);
        }
    }

    /**
     * 简介.</br>
     * <p>设置手电筒配置</p>
     */
    public void setTorchConfig(TorchConfig torchConfig) {
        this.torchConfig = torchConfig;
        if (cameraView != null) {
            cameraView.setTorchConfig(torchConfig);
        }
    }

    /**
     * Returns the stored instance itself, not a copy.
     */
    public TorchConfig getTorchConfig() {
        return torchConfig;
    }

    /**
     * 简介.</br>
     * <p>设置手电筒监听器</p>
     */
    public void setOnTorchChangeListener(OnTorchChangeListener onTorchChangeListener) {
        this.onTorchChangeListener = onTorchChangeListener;
        if (cameraView != null) {
            cameraView.setOnTorchChangeListener(onTorchChangeListener);
        }
    }

    /**
     * Returns the stored instance itself. Editing its fields changes nothing on screen until it is
     * passed back through setFinderViewConfig. The exception is mFinderViewEnable, which
     * openCamera reads when it builds a camera view.
     */
    public FinderViewConfig getFinderViewConfig() {
        return finderViewConfig;
    }

    /**
     * 简介.</br>
     * <p>设置扫码框配置</p>
     */
    public void setFinderViewConfig(FinderViewConfig finderViewConfig) {
        this.finderViewConfig = finderViewConfig;
        // Every field, including border alpha and roi, is reapplied to the existing finder view.
        // setupViewFinder is called only after all the setters, so it sees the complete new
        // configuration.
        if (finderViewConfig != null && finderViewConfig.mFinderViewEnable) {
            mViewFinderView.setLaserColor(finderViewConfig.mLaserColor);
            mViewFinderView.setMaskColor(finderViewConfig.mMaskColor);
            mViewFinderView.setBorderColor(finderViewConfig.mBorderColor);
            mViewFinderView.setBorderStrokeWidth(finderViewConfig.mBorderWidth);
            mViewFinderView.setBorderLineLength(finderViewConfig.mBorderLength);
            mViewFinderView.setLaserEnabled(finderViewConfig.mIsLaserEnabled);
            mViewFinderView.setBorderCornerRounded(finderViewConfig.mRoundedCorner);
            mViewFinderView.setBorderCornerRadius(finderViewConfig.mCornerRadius);
            mViewFinderView.setSquareViewFinder(finderViewConfig.mSquaredFinder);
            mViewFinderView.setBorderAlpha(finderViewConfig.mBorderAlpha);
            mViewFinderView.setCustomWidth(finderViewConfig.mViewFinderCustomWidth);
            mViewFinderView.setCustomHeight(finderViewConfig.mViewFinderCustomHeight);
            mViewFinderView.setLeftMargin(finderViewConfig.mViewFinderLeftMargin);
            mViewFinderView.setTopMargin(finderViewConfig.mViewFinderTopMargin);
            mViewFinderView.setLaserType(finderViewConfig.laserType);
            mViewFinderView.setRoi(finderViewConfig.roi);
            mViewFinderView.setupViewFinder();
            if (cameraView != null) {
                cameraView.setFinderView(mViewFinderView);
            }
        } else {
            // A disabled or null config detaches the finder from a live camera view. A stored null
            // also makes a later openCamera attach no finder.
            if (cameraView != null) {
                cameraView.setFinderView(null);
            }
        }
        // The redraw runs in both branches, so both attach and detach show on screen.
        if (cameraView != null) {
            cameraView.redrawFinderView(this);
        }
    }

    /**
     * 简介.</br>
     * <p>是否请求相机权限</p>
     */
    public void setAutoPermission(boolean autoPermission) {
        this.autoPermission = autoPermission;
    }

    private void requestPermission() {
        PermissionRequestActivity.gotoPActivity(getContext(), new String[]{Manifest.permission.CAMERA},
                new PermissionRequestActivity.PermissionListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                        // The result arrays are ignored and permission is checked again directly.
                        // On grant, the camera opens through the normal guarded openCamera path.
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            Toast.makeText(getContext(), "请求相机权限失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void setPreviewBackgroundColor(String color) {
        if (cameraView != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. With
            // no camera view the call does nothing, and the color is not kept for later.
            cameraView.setBackgroundColor(Color.parseColor(color));
        }
    }

    public DecodeConfig getConfig() {
        return config;
    }

    /**
     * Null before openCamera and after releaseCamera.
     */
    public CameraView getCameraView() {
        return cameraView;
    }

    public StatisticConfig getStatisticConfig() {
        return statisticConfig;
    }

    public void setStatisticConfig(StatisticConfig statisticConfig) {
        this.statisticConfig = statisticConfig;
        // Stored for future camera views and pushed to the current one.
        if (this.cameraView != null) {
            this.cameraView.setStatisticConfig(statisticConfig);
        }
    }
}
