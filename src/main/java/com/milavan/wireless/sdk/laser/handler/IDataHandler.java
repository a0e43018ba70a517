/*
 * Connects to the iData scanner through one static iScanInterface and one listener shared by all
 * instances. handle creates and registers the interface once with the application context, adds
 * this handler to the listener and reapplies the scanner settings. unHandle removes the handler
 * and clears its callback.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.milavan.wireless.sdk.laser.LaserScanCallback;
import com.milavan.wireless.sdk.laser.capturepict.CapturePictConfig;
import com.milavan.wireless.sdk.laser.custom.CustomDeviceConfig;
import com.example.iscandemo.iScanInterface;

/**
 * iData 设备扫码处理
 */
public class IDataHandler extends BaseHandler {

    /**
     * Static, so every IDataHandler instance shares this one listener and the handlers added to
     * it.
     */
    private static final ScanListenerImpl miScanListener;

    public static iScanInterface miScanInterface;

    static {
        miScanListener = new ScanListenerImpl();
    }

    @Override
    public void handle(Context context, LaserScanCallback callback) {
        // A null context returns before the callback is stored.
        if (context == null) {
            return;
        }
        this.outCallback = callback;

        // Uses the application context, which the static listener and interface keep beyond this
        // call.
        miScanListener.setContext(context.getApplicationContext());

        if (miScanInterface == null) {
            miScanInterface = new iScanInterface(context.getApplicationContext());
            miScanInterface.registerScan(miScanListener);
        }

        miScanListener.addHandler(this);

        // custom configurations
        customConfig(context.getApplicationContext());
    }

    /**
     * Runs on every handle call. Image saving is off on CNZS devices whatever the capture flags
     * say; on other devices it is on when either capture flag is set.
     */
    private void customConfig(Context context) {
        miScanInterface.lockScanKey(true);
        miScanInterface.enableFailurePlayBeep(false);
        miScanInterface.setBarcodeEnable(3, true);
        miScanInterface.setBarcodeEnable(4, true);
        miScanInterface.setBarcodeEnable(6, true);
        miScanInterface.setBarcodeEnable(7, true);
        miScanInterface.setBarcodeEnable(10, true);
        miScanInterface.setBarcodeEnable(17, true);
        miScanInterface.setOutputMode(1);
        if (CustomDeviceConfig.isIDataCNZS()) {
            miScanInterface.saveImageMode(0);
        } else if (CapturePictConfig.enableCaptureAbnormalPict || CapturePictConfig.enableCaptureSuccessPict) {
            miScanInterface.saveImageMode(1);
        } else {
            miScanInterface.saveImageMode(0);
        }
        miScanInterface.setTimeOut(CapturePictConfig.scanTimeOut);
    }


    @Override
    public void unHandle(Context context, LaserScanCallback callback) {
        this.outCallback = null;
        miScanListener.removeHandler(this);
    }
}
