/*
 * Embeds a laser-only barcode scanner in a Weex page and forwards each decoded barcode to the
 * script side as an "inputresult" event. The constructor builds and configures the scan view, then
 * attaches three callbacks: one for scan results, one for statistics, and one for hardware keys.
 * The constructor also selects the laser component, so the key listener is attached only if that
 * component turns out to be a LaserScanWrapper. Statistics are tagged with a PDA flag and the
 * current Weex page name before they are sent through HunterTrack. Script can call focus to resume
 * scanning and can set the autofocus property.
 */
package com.milavan.tmsx.app.android.component.weex.component;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.hunter.base.FlexPlan;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.tmsx.app.android.component.weexv2.Weex2ContainerActivity;
import com.milavan.wireless.android.sdk.omnipotent.IOmnipotentScanCallback;
import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentConfig;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanResult;
import com.milavan.wireless.android.sdk.omnipotent.OmnipotentScanView;
import com.milavan.wireless.android.sdk.omnipotent.component.LaserScanWrapper;
import com.milavan.wireless.android.sdk.omnipotent.component.ScanComponentStrategy;
import com.milavan.wireless.android.sdk.omnipotent.statistic.StatisticInterface;
import com.milavan.wireless.hybridx.ecology.api.tracker.HxTrackerSdk;
import com.milavan.wireless.hybridx.ecology.api.uicomponent.HxUiComponentSdk;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.milavan.wireless.sdk.laser.view.OnKeyDownCallback;
import com.taobao.android.weex_framework.platform.JSMethod;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;
import java.util.Map;

/**
 * The scan view is created once in the constructor and returned by getView, so the host embeds
 * that same instance for the component's whole life.
 */
public class WXV2ScanInput extends WeexPlatformView {
    private OmnipotentScanView omnipotentScanView;
    private static final String EVENT_KEY_DOWN = "keydown";

    public WXV2ScanInput(Context context, int creationParams) {
        super(context, creationParams);
        omnipotentScanView = new OmnipotentScanView(context);
        OmnipotentConfig omnipotentConfig = new OmnipotentConfig();
        // All options are set on one config object before the single setConfig call. autoStart is
        // enabled here, unlike WXV2ScannerView, which starts and stops its camera itself.
        omnipotentConfig.laserConfig.interval = 200;
        omnipotentConfig.laserConfig.autoSeizeFocus = true;
        omnipotentConfig.autoPermission = true;
        omnipotentConfig.autoStart = true;
        omnipotentScanView.setConfig(omnipotentConfig);
        omnipotentScanView.setScanCallback(new IOmnipotentScanCallback() {
            @Override
            public void onScanStartSuccess(String s) {

            }

            @Override
            public void onScanStartFail(String tips) {
                // A null tip from the SDK is replaced with a fixed default message, so the toast
                // always has text.
                if(tips == null) {
                    tips = "扫描组件启动失败";
                }
                HxUiComponentSdk.getInstance().toast(tips);

            }

            @Override
            public void onScanResult(final OmnipotentScanResult result) {
                // The result is posted to the scan view's message queue, so fireEvent runs on the
                // main thread whichever thread delivered the result.
                omnipotentScanView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every level of the result is null-checked before the barcode is read. An
                        // empty barcode string still passes and is fired, unlike in
                        // WXV2ScannerView.
                        if(result != null && result.getBarcodeResult() != null && result.getBarcodeResult().getBarcode() != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("result", result.getBarcodeResult().getBarcode());
                            fireEvent("inputresult", params);
                            HashMap<String, Object> customParams = new HashMap<>();
                            // The scan is tracked with an empty custom-parameter map, so the
                            // barcode itself is not sent in this hit.
                            HxTrackerSdk.getInstance().hit("scan_action", null, customParams);
                        }
                    }
                });
            }
        });
        omnipotentScanView.setStatisticInterface(new StatisticInterface() {
            @Override
            public Map<String, String> collectCustomProperties() {
                Map<String, String> customProperties = new HashMap<>();
                // The PDA flag is computed on every statistics collection rather than cached.
                customProperties.put("isPDA", String.valueOf(PDADeviceUtils.getInstance().isPDA(WXV2ScanInput.this.getContext())));
                return customProperties;
            }

            @Override
            public void customHit(String page, String eventId, Map<String, String> pros) {
                String currentPageName = page;
                // When hosted in Weex2ContainerActivity, the container's page name replaces the
                // page name supplied by the SDK. Otherwise the SDK value is kept.
                if (getContext() instanceof Weex2ContainerActivity){
                    currentPageName = ((Weex2ContainerActivity)getContext()).getPageName();
                }
                // The page key is written into the caller's map, so pros must be non-null and
                // mutable.
                pros.put("omnipotent_scan_page", currentPageName);
                // The map is copied into a Map<String, Object> because HunterTrack.hit takes
                // object values.
                Map<String, Object> args = new HashMap<>(pros);
                HunterTrack.getInstance().hit(eventId, null, args, new FlexPlan[]{FlexPlan.UT});
            }
        });
        // With LASER_ONLY selected, getScanComponent is expected to be a LaserScanWrapper, which
        // the following check relies on.
        omnipotentScanView.switchScanComponent(ScanComponentStrategy.LASER_ONLY);

        //单手持设备，需要监听部分的keyDown事件
        if(omnipotentScanView.getScanComponent() instanceof LaserScanWrapper){
            LaserScanWrapper laserScanWrapper = (LaserScanWrapper) omnipotentScanView.getScanComponent();
            LaserView laserView = (LaserView) laserScanWrapper.getView();
            laserView.setOnKeyDownCallback(new OnKeyDownCallback() {
                @Override
                public void onKeyDown(KeyEvent event) {
                    // Only key-down actions are considered. Enter and Back return early, and any
                    // other key fires "keydown" with an empty-string payload.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { //pda键盘
                            return;
                        } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //pda键盘，back
                            return;
                        }
                        fireEvent(EVENT_KEY_DOWN, "");
                    }
                }
            });
        }
    }

    @Override
    protected void onDispose() {
        super.onDispose();
    }

    @Override
    public View getView() {
        return omnipotentScanView;
    }

    @JSMethod
    public void focus() {
        // This null check can only matter if the view field was cleared, because the constructor
        // always assigns it.
        if (omnipotentScanView == null){ return; }
        omnipotentScanView.resume();
    }

    @WXComponentProp(name = "screenOn")
    public void setScreenOn(Boolean screenOn){
    }

    @WXComponentProp(name = "autofocus")
    public void setAutofocus(boolean autofocus){
        if (omnipotentScanView == null){ return; }
        // The config is changed in place, then passed back through setConfig so the scan view
        // applies the new autoSeizeFocus value.
        OmnipotentConfig config = omnipotentScanView.getConfig();
        config.laserConfig.autoSeizeFocus = autofocus;
        omnipotentScanView.setConfig(config);
    }

    @WXComponentProp(name = "showSoftInputWhenFocus")
    public void setShowSoftInputWhenFocus(boolean showSoftInputWhenFocus){
    }

    IPDAChecker pdaChecker = new IPDAChecker() {
        @Override
        public boolean isPDA() {
            return PDADeviceUtils.getInstance().isPDA(getContext().getApplicationContext());
        }
    };
}
