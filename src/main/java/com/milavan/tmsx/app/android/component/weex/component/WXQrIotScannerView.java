/*
 * Embeds a camera-only barcode scanner in a Weex page and reports each decoded code to JavaScript
 * as an onScanSuccess event carrying scanCode. initComponentHostView builds the
 * OmnipotentScanView, sets its decode, finder and flash config and installs the result callback.
 * onCreate asks the hosting WeexContainerActivity for the camera permission and starts the camera
 * once it is granted. Activity pause and resume, and the disabled property, stop and start the
 * camera through pauseScanView and resumeScanView, while the JS methods stopScan and resumeScan
 * only detach and reattach the callback, so the camera keeps running while results are dropped.
 * Property setters read the view's current config, change one field and set it back, and return
 * quietly until the view exists.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.weex.base.WeexContainerActivity;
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
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WXQrIotScannerView extends WXComponent<OmnipotentScanView> {

    private static final String TAG = "WXQrScannerView";
    /**
     * Fallback for successInterval when the property value cannot be read as an integer; it equals
     * the 1000 written into the initial decode config.
     */
    private static final int    DEFAULT_SUCCESS_INTERVAL = 1000;
    private static final int    DEFAULT_TOP_MARGIN       = 0;
    private static final int    DEFAULT_HEIGHT           = -1;

    private static final String PROPERTY_SUCCESS_INTERVAL = "successInterval";
    private static final String PROPERTY_TOP_MARGIN       = "topMargin";
    private static final String PROPERTY_HEIGHT           = "height";
    private static final String PROPERTY_HIDE_RAY         = "hideRay";
    private static final String PROPERTY_VIBRATOR         = "vibrator";

    /**
     * Kept in a field so resumeScan can reattach the same callback after stopScan or release has
     * set the view's callback to null.
     */
    private IOmnipotentScanCallback mOmnipotentScanCallback;
    /**
     * Null until initComponentHostView runs; every helper below checks it and returns without
     * effect before then.
     */
    private OmnipotentScanView      omnipotentScanView;
    private WeexContainerActivity.PermissionRequestListener mPermissionListener = new WeexContainerActivity.PermissionRequestListener() {
        @Override
        public void onRequestResult(boolean isGranted, int requestCode, String[] permission, int[] grantResults) {
        }
    };

    public WXQrIotScannerView(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
        init();
    }

    public WXQrIotScannerView(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        init();
    }

    public WXQrIotScannerView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        init();
    }

    public WXQrIotScannerView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        init();
    }

    private void init() {
    }

    // Must not clash with GetPhoto's 4100 and 4101: BaseActivity hands every grant to GetPhoto too.
    private static final int REQUEST_CODE_CAMERA = 4103;

    /**
     * The listener is registered before requestPermissions so a result cannot arrive with nobody
     * listening. The context must be a WeexContainerActivity or the cast throws; if it is null no
     * permission is requested and the camera only starts on a later onActivityResume or
     * disabled=false.
     */
    @Override
    protected void onCreate() {
        Context context = getInstance().getContext();
        if (context != null) {
            WeexContainerActivity activity = (WeexContainerActivity) context;
            activity.registerPermissionRequestListener(new WeexContainerActivity.PermissionRequestListener() {
                @Override
                public void onRequestResult(boolean isGranted, int requestCode, String[] permission, int[] grantResults) {

                    LogUtil.d(TAG, "isGranted: " + isGranted);
                    // The context is read again when the result arrives rather than captured; if
                    // it is null by then the result is dropped and the listener stays registered.
                    Context context = getInstance().getContext();
                    if (context == null) {
                        return;
                    }

                    WeexContainerActivity containerActivity = (WeexContainerActivity) context;
                    // REQUEST_CODE_CAMERA must match the request code passed to requestPermissions
                    // below; results for other codes are left for other listeners.
                    if (REQUEST_CODE_CAMERA != requestCode) {
                        return;
                    }

                    // On a matching result the listener removes itself and starts the scan view
                    // only when the permission was granted.
                    containerActivity.unregisterPermissionRequestListener();
                    if (!isGranted) {
                        return;
                    }
                    // After a denial nothing starts here; the view stays idle until
                    // onActivityResume or disabled=false call resumeScanView again.
                    resumeScanView();
                }
            });
            activity.requestPermissions(activity.getString(R.string.permission_desc_camera), REQUEST_CODE_CAMERA, new String[] {"android.permission.CAMERA"} );
        }
        super.onCreate();
    }

    @Override
    public void onActivityPause() {
        // Pausing the activity goes through pauseScanView, which stops the camera component
        // outright rather than pausing it.
        pauseScanView();
    }

    @Override
    public void onActivityResume() {
        resumeScanView();
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    protected OmnipotentScanView initComponentHostView(Context context) {
        LogUtil.d(TAG, "initComponentHostView " + System.currentTimeMillis());
        // The view and callback are created here, not in the constructors, which is why
        // omnipotentScanView is null until Weex builds the host view.
        omnipotentScanView = new OmnipotentScanView(context);
        LogUtil.d(TAG, "initComponentHostView " + omnipotentScanView.getCurrentComponentName());
        mOmnipotentScanCallback = new IOmnipotentScanCallback() {
            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // post runs the block on the view's UI thread, so the checks and fireEvent happen
                // there whatever thread the scanner reports from.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        String code = null;
                        // A result missing at any level, or an empty barcode string, is dropped
                        // without an event; for example a barcode "ABC123" fires onScanSuccess
                        // with {"scanCode": "ABC123"}.
                        if (result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {
                            code = result.getBarcodeResult().getBarcode();
                        } else {
                            return;
                        }

                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("scanCode", code);
                        WXQrIotScannerView.this.fireEvent("onScanSuccess", params);
                    }
                });

            }

            @Override
            public void onScanStartSuccess(String s) {
                LogUtil.d(TAG, "onScanStartSuccess: " + s + " " + System.currentTimeMillis());
            }

            @Override
            public void onScanStartFail(String s) {
                LogUtil.d(TAG, "onScanStartFail: " + s);

                // A null failure message falls back to a fixed text, so a failed start always
                // shows a toast.
                ToastUtil.show(s == null ? "扫描组件启动失败" : s);
            }
        };

        omnipotentScanView.setScanCallback(mOmnipotentScanCallback);
        // pauseScanView and resumeScanView choose stop/start or pause/resume by whether the active
        // component's name is "camera".
        omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);


        LogUtil.d(TAG, "initComponentHostView 111 " + System.currentTimeMillis());

        // These decode settings are only starting values; the vibrator and successInterval
        // properties later change the matching fields on the decodeConfig returned by getConfig.
        OmnipotentConfig config = new OmnipotentConfig();
        DecodeConfig cameraDecodeConfig =  new DecodeConfig();
        cameraDecodeConfig.setNeedVibrator(true);
        cameraDecodeConfig.setScanSuccessInterval(1000);
        cameraDecodeConfig.setSustained(true);
        cameraDecodeConfig.setEngineType(DecodeConfig.DecodeEngineType.MAYI_ENGINE);
        cameraDecodeConfig.setPreProcessEnable(false);
        config.cameraConfig.decodeConfig = cameraDecodeConfig;

        FinderViewConfig finderViewConfig =  new FinderViewConfig();
        // The finder frame starts hidden; showFrame flips only this flag, so the size, margins and
        // colours set below stay as they are.
        finderViewConfig.mFinderViewEnable = false;
        finderViewConfig.laserType = LaserType.TYPE_SCAN;
        finderViewConfig.mViewFinderCustomWidth = 1000;
        finderViewConfig.mViewFinderCustomHeight = 750;
        finderViewConfig.mViewFinderLeftMargin = 120;
        finderViewConfig.mViewFinderTopMargin = 120;
        finderViewConfig.mIsLaserEnabled = true;
        // Colours are ARGB hex: the mask #60000000 is black at alpha 0x60, about 38 percent
        // opaque, while laser and border use alpha ff and are fully opaque.
        finderViewConfig.mLaserColor = Color.parseColor("#ffcc0000");
        finderViewConfig.mBorderColor = Color.parseColor("#ffafed44");
        finderViewConfig.mMaskColor = Color.parseColor("#60000000");
        finderViewConfig.mBorderWidth = 4;
        finderViewConfig.mBorderLength = 60;
        finderViewConfig.mRoundedCorner = false;
        finderViewConfig.mCornerRadius = 0;
        finderViewConfig.mSquaredFinder = false;
        finderViewConfig.mBorderAlpha = 1.0f;
        config.cameraConfig.finderViewConfig  = finderViewConfig;

        FlashViewConfig flashViewConfig = new FlashViewConfig();
        // The built-in flash button is hidden; the flash property and toggleFlash switch the light
        // instead.
        flashViewConfig.enable = false;
        flashViewConfig.flashViewTopMargin = 300;
        flashViewConfig.flashViewSize = 40;
        config.cameraConfig.flashConfig = flashViewConfig;
        // The assembled config is applied before the view is handed back to Weex.
        omnipotentScanView.setConfig(config);
        LogUtil.d(TAG, "initComponentHostView 222 " + System.currentTimeMillis());
        return omnipotentScanView;
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String type) {
    }

    @WXComponentProp(name = "frameShape")
    public void setFrameType(String type) {
    }

    @WXComponentProp(name = "mobileOcrActive")
    public void setMobileOcrActive(boolean enabled) {
    }

    /**
     * Before the host view exists the call does nothing.
     */
    @JSMethod
    public void toggleFlash() {
        LogUtil.d(TAG, "toggleFlash");
        if (omnipotentScanView != null) {
            omnipotentScanView.toggleFlash();
        }
    }

    /**
     * Reattaches the stored callback so decoded codes reach JavaScript again; it does not start
     * the camera, so after a disable or activity pause nothing arrives until resumeScanView runs.
     */
    @JSMethod
    public void resumeScan() {
        LogUtil.d(TAG, "js resumeScan");
        if (omnipotentScanView != null) {
            omnipotentScanView.setScanCallback(mOmnipotentScanCallback);
        }
    }

    /**
     * Detaches the callback so results stop reaching JavaScript; the camera itself is not stopped.
     */
    @JSMethod
    public void stopScan() {
        LogUtil.d(TAG, "js stopScan");
        if (omnipotentScanView != null) {
            omnipotentScanView.setScanCallback(null);
        }
    }

    /**
     * A component named "camera", compared ignoring case, is stopped; any other component is
     * paused. getScanComponent must return a component here or the name lookup throws.
     */
    private void pauseScanView() {
        Log.d(TAG, "pauseScanView: ");
        if (null == omnipotentScanView) {
            return;
        }
        if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
            omnipotentScanView.stop();
            LogUtil.d(TAG, "camera stop");
        } else {
            omnipotentScanView.pause();
        }
    }

    /**
     * Mirror of pauseScanView: start for the camera component, resume otherwise; it runs on a
     * permission grant, on onActivityResume and on disabled=false.
     */
    private void resumeScanView() {
        Log.d(TAG, "resumeScanView: ");
        if (null == omnipotentScanView) {
            return;
        }
        if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")) {
            LogUtil.d(TAG, "camera start");
            omnipotentScanView.start();
        } else {
            omnipotentScanView.resume();
        }
    }

    /**
     * Turns the flash off and detaches the callback but leaves the camera running; resumeScan can
     * reattach the callback afterwards.
     */
    public void release() {
        if (null == omnipotentScanView) {
            return;
        }
        omnipotentScanView.closeFlash();
        omnipotentScanView.setScanCallback(null);
    }

    /**
     * Keys handled here are acted on first, then every key still goes to super.setProperty so base
     * Weex attributes and styles are processed too. Cases that only break accept the key without
     * doing anything here.
     */
    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case Consts.Scanner.AUTO_FOCUS:
                break;
            case PROPERTY_SUCCESS_INTERVAL:
                // A missing or non-integer value falls back to DEFAULT_SUCCESS_INTERVAL, 1000; the
                // int widens to the long the setter takes.
                setSuccessInterval(WXUtils.getInteger(param, DEFAULT_SUCCESS_INTERVAL));
                break;
            case PROPERTY_TOP_MARGIN:
                break;
            case PROPERTY_HEIGHT:
                break;
            case PROPERTY_VIBRATOR:
                // The null default means an unreadable value changes nothing instead of being
                // taken as false; flash, disabled and showFrame follow the same pattern.
                Boolean vibrator = WXUtils.getBoolean(param, null);
                if (vibrator != null) {
                    setVibrator(vibrator);
                }
                break;
            case Consts.Scanner.FLASH:
                Boolean flash = WXUtils.getBoolean(param, null);
                if (flash != null) {
                    setFlash(flash);
                }
                break;
            case Consts.Scanner.DISABLED:
                Boolean disable = WXUtils.getBoolean(param, null);
                if (disable != null) {
                    disabled(disable);
                }
                break;
            case Consts.Scanner.MOBILE_OCR_ACTIVE:
                break;
            case Consts.Scanner.SHOW_FRAME:
                Boolean showFrame = WXUtils.getBoolean(param, null);
                if (showFrame != null) {
                    showFrame(showFrame);
                }
                break;
            case Consts.Scanner.FRAME_SHAPE:
                // A null value becomes "square" before setFrameType is called.
                String frameShape = WXUtils.getString(param, "square");
                if (!TextUtils.isEmpty(frameShape)) {
                    setFrameType(frameShape);
                }
                break;
            case PROPERTY_HIDE_RAY:
                break;
            default:
                break;
        }
        return super.setProperty(key, param);
    }

    /**
     * Reads the current config, changes the vibrator flag on its decodeConfig and applies the
     * config again; it relies on the decodeConfig installed by initComponentHostView.
     */
    private void setVibrator(Boolean vibrator) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig omnipotentConfig = omnipotentScanView.getConfig();
        omnipotentConfig.cameraConfig.decodeConfig.setNeedVibrator(vibrator);
        omnipotentScanView.setConfig(omnipotentConfig);
    }


    /**
     * Same read, change and apply steps as setVibrator, applied to the scan success interval.
     */
    private void setSuccessInterval(long interval) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig omnipotentConfig = omnipotentScanView.getConfig();
        omnipotentConfig.cameraConfig.decodeConfig.setScanSuccessInterval(interval);
        omnipotentScanView.setConfig(omnipotentConfig);
    }

    /**
     * Reachable both as an annotated property and from setProperty, so one flash change can arrive
     * here twice; each call only opens or closes the flash.
     */
    @WXComponentProp(name = Consts.Scanner.FLASH)
    public void setFlash(boolean enabled) {
        if (null == omnipotentScanView) {
            return;
        }
        if (enabled) {
            omnipotentScanView.openFlash();
        } else {
            omnipotentScanView.closeFlash();
        }
    }

    /**
     * Maps the disabled property onto the scanner: true goes to pauseScanView and false to
     * resumeScanView.
     */
    @Override
    @WXComponentProp(name = Consts.Scanner.DISABLED)
    public void setDisabled(boolean disabled) {
        disabled(disabled);
    }

    /**
     * Public so setProperty and setDisabled share one path; before the host view exists the value
     * is dropped, not stored.
     */
    public void disabled(boolean disabled) {
        if (null == omnipotentScanView) {
            return;
        }
        if (disabled) {
            pauseScanView();
        } else {
            resumeScanView();
        }
    }

    /**
     * Shows or hides the finder frame by setting mFinderViewEnable on the current config and
     * applying it again.
     */
    @WXComponentProp(name = Consts.Scanner.SHOW_FRAME)
    public void showFrame(boolean isFrameVisible) {
        if (omnipotentScanView == null) {
            return;
        }
        OmnipotentConfig omnipotentConfig = omnipotentScanView.getConfig();
        omnipotentConfig.cameraConfig.finderViewConfig.mFinderViewEnable = isFrameVisible;
        omnipotentScanView.setConfig(omnipotentConfig);
    }

    public static class Consts {
        public interface Scanner {
            String OCR_RESULT = "ocrResult";
            String RESULT = "result";

            String CODE_TYPE = "codeType";
            String CODE_TYPE_QRCODE = "QRCODE";
            String CODE_TYPE_ALL = "ALL";
            String CODE_TYPE_CODE39 = "CODE39";
            String CODE_TYPE_CODABAR = "CODABAR";
            String CODE_TYPE_CODE128 = "CODE128";
            String CODE_TYPE_CODE93 = "CODE93";

            String PROPERTY_SCREEN_ON = "screenOn";
            String SHOW_FRAME = "showFrame";
            String FRAME_SHAPE = "frameShape";
            String FLASH = "flash";
            String AUTO_FOCUS = "autoFocus";
            String MOBILE_OCR_ACTIVE = "mobileOcrActive";
            String MOBILE_OCR_ROI = "mobileOcrRoi";
            String DISABLED = "disabled";

            String CACHE_2_FILE = "cacheToFile";
            String CACHE_FILE_QUALITY = "quality";
        }
    }
}
