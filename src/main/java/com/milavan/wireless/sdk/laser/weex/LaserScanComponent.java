/*
 * Weex component that hosts a LaserView and reports scanned barcodes to the page.
 * initComponentHostView creates the view and connects its scan callback to fireEvent, which sends
 * a "cchange" event carrying the barcode and a timestamp. The enableScan, interval and
 * autoSeizeFocus props are forwarded to the same view once it exists.
 */
package com.milavan.wireless.sdk.laser.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.LaserScanResult;
import com.milavan.wireless.sdk.laser.view.LaserView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

public class LaserScanComponent extends WXComponent<LaserView> {
    private static final String EVENT_TEXT_CHANGED = "cchange";
    private final Handler handler;
    /**
     * Assigned in initComponentHostView. The prop setters call this field directly, so they depend
     * on it being the same object as the host view.
     */
    private LaserView laserView;

    public LaserScanComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public LaserScanComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);
        this.handler = new Handler(Looper.getMainLooper());
    }

    protected LaserView initComponentHostView(Context context) {
        this.laserView = new LaserView(context);
        this.laserView.setOnScanFinish(new LaserScanCallback() {
            public void scanFinish(LaserScanResult laserScanResult) {
                // No event fires when the result, its barcode result, or the barcode string is
                // null, or when the barcode is empty.
                if (laserScanResult != null && laserScanResult.getBarcodeResult() != null && !TextUtils.isEmpty(laserScanResult.getBarcodeResult().getBarcode())) {
                    LaserScanComponent.this.fireEvent(LaserScanComponent.EVENT_TEXT_CHANGED, laserScanResult.getBarcodeResult().getBarcode());
                }
            }
        });
        return this.laserView;
    }

    protected void onHostViewInitialized(LaserView host) {
        super.onHostViewInitialized(host);
    }

    @WXComponentProp(name = "enableScan")
    public void setEnableScan(boolean enableScan) {
        // A prop value that arrives before the host view exists is dropped rather than stored, so
        // it takes effect only if it is set again later.
        if (getHostView() != null) {
            this.laserView.enable(enableScan);
        }
    }

    @WXComponentProp(name = "interval")
    public void setInterval(long interval) {
        if (getHostView() != null) {
            this.laserView.setInterval(interval);
        }
    }

    @WXComponentProp(name = "autoSeizeFocus")
    public void setAutoSeizeFocus(boolean autoSeizeFocus) {
        if (getHostView() != null) {
            this.laserView.setAutoSeizeFocus(autoSeizeFocus);
        }
    }

    private void fireEvent(String type, String value) {
        if (type != null) {
            // The payload is {"value": barcode, "timeStamp": current epoch millis}. It is
            // dispatched to this component's instance id and ref.
            Map<String, Object> params = new HashMap(2);
            params.put("value", value);
            params.put("timeStamp", Long.valueOf(System.currentTimeMillis()));
            WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params);
        }
    }
}
