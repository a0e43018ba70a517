/*
 * Embeds a camera barcode scanner in a Weex page and fires a "scanresult" event for each non-empty
 * barcode. The constructor configures a camera-only scan view with the finder frame and flash off,
 * and registers application-wide activity callbacks. onCreated asks for camera permission and
 * restarts scanning once it is granted. Scanning is switched on and off through codeActive from
 * three sources: the platform view's onPause/onResume, the hosting activity's resume/pause, and
 * the "codeActive" property. Other properties adjust the frame, torch, success interval and
 * vibration by rewriting the shared config. onDispose unregisters the callbacks and closes the
 * flash.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;
import com.milavan.tmsx.app.android.component.weexv2.Weex2ContainerActivity;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

public class WXV2ScannerView extends WeexPlatformView {
    private static final String TAG = WXV2ScannerView.class.getSimpleName();
    private OmnipotentScanView omnipotentScanView;

    public WXV2ScannerView(Context context, int creationParams) {

        super(context, creationParams);
        omnipotentScanView = new OmnipotentScanView(context);
        OmnipotentConfig omnipotentConfig = new OmnipotentConfig();
        // The finder frame and flash both start disabled. The showFrame and torch properties can
        // turn them on later.
        omnipotentConfig.cameraConfig.finderViewConfig.mFinderViewEnable = false;
        omnipotentConfig.cameraConfig.flashConfig.enable = false;
        omnipotentScanView.setConfig(omnipotentConfig);
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanStartSuccess(String s) {

            }

            @Override
            public void onScanStartFail(String tips) {
                if(tips == null) {
                    tips = "扫描组件启动失败";
                }
                // Start failures are shown with a plain Android Toast on the view's context.
                Toast.makeText(getContext(), tips, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // Posting to the view's queue keeps fireEvent on the main thread.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {
                            String content = result.getBarcodeResult().getBarcode();
                            // Empty strings are rejected as well as nulls, so script never
                            // receives an empty result.
                            if (TextUtils.isEmpty(content)) {
                                return;
                            }
                            Map<String, Object> params = new HashMap<>();
                            params.put("result", content);
                            fireEvent("scanresult", params);
                        }
                    }
                });
            }
        });
        omnipotentScanView.setStatisticInterface(new StatisticInterface() {
            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> customProperties = new HashMap<>();
                // The PDA flag is always reported as "false", whatever the device.
                customProperties.put("isPDA", "false");
                return customProperties;
            }

            @Override
            public void customHit(String page, String eventId, Map<String, String> pros) {
                String currentPageName = page;
                if (getContext() instanceof Weex2ContainerActivity){
                    currentPageName = ((Weex2ContainerActivity)getContext()).getPageName();
                }
                // Statistics go through UTStatTool under the container's page name when one is
                // available.
                UTStatTool.event(currentPageName, eventId, pros);
            }
        });
        // CAMERA_ONLY means the pause/resume helpers take their "camera" branch. The
        // application-level callbacks registered next stay registered until onDispose removes
        // them.
        omnipotentScanView.switchScanComponent(ScanComponentStrategy.CAMERA_ONLY);
        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public View getView() {
        return omnipotentScanView;
    }

    @Override
    protected void onCreated() {
        // Permission is requested before the base class finishes creation. The scan restarts
        // later, from the permission callback.
        requestPermission();
        super.onCreated();
    }

    @Override
    protected void onDispose() {
        super.onDispose();
        ((Application)getContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // release closes the flash, so the torch does not stay on after the component goes away.
        release();
    }

    @Override
    public void onPause() {
        super.onPause();
        codeActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        codeActive(true);
    }

    /**
     * This can be called repeatedly with the same value, because properties, platform lifecycle
     * and activity callbacks all call it independently.
     */
    public void codeActive(boolean codeActive){
        if (codeActive) {
            resumeScanView();
        } else {
            pauseScanView();
        }
    }

    private void pauseScanView(){
        if (omnipotentScanView == null){return;}
        // The component name is compared case-insensitively. The camera component is fully
        // stopped, and any other component is only paused. getScanComponent must be non-null here.
        if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")){
            omnipotentScanView.stop();
        } else {
            omnipotentScanView.pause();
        }
    }

    private void resumeScanView(){
        if (omnipotentScanView == null){return;}
        // This mirrors pauseScanView: the camera is started again, and any other component is
        // resumed.
        if (omnipotentScanView.getScanComponent().getComponentName().equalsIgnoreCase("camera")){
            omnipotentScanView.start();
        } else {
            omnipotentScanView.resume();
        }
    }

    @WXComponentProp(name = "codeType")
    public void setCodeType(String codeType){
    }

    @WXComponentProp(name= "height")
    public void setHeight(int value){
    }

    @WXComponentProp(name = "torch")
    public void setFlash(boolean active){
        if (omnipotentScanView == null){return;}
        if (active) {
            // The torch property maps directly to openFlash or closeFlash on each change.
            omnipotentScanView.openFlash();
        } else {
            omnipotentScanView.closeFlash();
        }
    }

    @WXComponentProp(name = "codeActive")
    public void setCodeActive(boolean codeActive){
        codeActive(codeActive);
    }

    @WXComponentProp(name = "showFrame")
    public void setShowFrame(boolean showFrame){
        if (omnipotentScanView == null){return;}
        // The config is read, changed and set again, so the other options already on the view are
        // kept.
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.cameraConfig.finderViewConfig.mFinderViewEnable = showFrame;
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "frameShape")
    public void setFrameShape(String frameShape){
    }

    @WXComponentProp(name = "hideRay")
    public void setHideRay(boolean hideRay){
    }

    @WXComponentProp(name = "topMargin")
    public void setTopMargin(int topMargin){
    }

    @WXComponentProp(name = "successInterval")
    public void setSuccessInterval(long interval){
        // The value is passed through to the decode config unchanged; no unit conversion is done
        // here.
        setScanSuccessInterval(interval);
    }

    @WXComponentProp(name = "screenOn")
    public void setScreenOn(Boolean screenOn){
    }

    @WXComponentProp(name = "vibrator")
    public void setVibrator(boolean vibrator){
        setScanVibrator(vibrator);
    }

    @WXComponentProp(name = "ocrActive")
    public void setMobileOcrActive(boolean mobileOcr){
    }

    private void setScanSuccessInterval(long interval){
        if (omnipotentScanView == null){return;}
        OmnipotentConfig config = omnipotentScanView.getConfig();
        // This is the same read-modify-write pattern as setShowFrame, applied to the decode
        // config's success interval.
        config.cameraConfig.decodeConfig.setScanSuccessInterval(interval);
        omnipotentScanView.setConfig(config);
    }

    private void setScanVibrator(Boolean vibrator){
        if (omnipotentScanView == null){return;}
        OmnipotentConfig config = omnipotentScanView.getConfig();
        // The boxed Boolean is passed on as-is, so it must be non-null if setNeedVibrator takes a
        // primitive.
        config.cameraConfig.decodeConfig.setNeedVibrator(vibrator);
        omnipotentScanView.setConfig(config);
    }

    /**
     * These callbacks fire for every activity in the application. Only resume and pause do
     * anything, and only for the activity this view was created with.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // This is an identity check, so it matches only if the view's context is the Activity
            // object itself, not a wrapper around it.
            if(getContext() == activity) {
                codeActive(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(getContext() == activity) {
                codeActive(false);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void release(){
        // Only the flash is touched here; the scan view itself is not stopped by release.
        if (omnipotentScanView == null){return;}
        omnipotentScanView.closeFlash();
    }

    private void requestPermission() {
        // Camera is the only permission requested.
        String[] perms = new String[]{
                Manifest.permission.CAMERA
        };
        PermissionTrigger trigger = new PermissionTrigger();
        trigger.setPerms(perms);
        // These are the user-facing failure tip and rationale strings passed to the permission
        // checker.
        trigger.setFailTip("获取权限失败，请去设置相机权限！");
        trigger.setDesc("\"示例货运\"需要访问您的相机，方便您扫描条码或二维码进行运输作业。");
        PermissionChecker.doCheckAndRequest(getContext(), trigger, new IPermissionCheck() {
            @Override
            public void onCheckResult(boolean isSuccess, PermissionTrigger permissionTrigger) {
                // After a grant, pausing and then resuming restarts the camera now that access is
                // allowed. A denial does nothing here.
                if (isSuccess && null != omnipotentScanView) {
                    pauseScanView();
                    resumeScanView();
                }
            }
        });
    }
}
