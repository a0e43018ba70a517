/*
 * Single listener that turns each scanner-service result into a LaserScanResult and fans it out to
 * every registered IDataHandler. Handlers can be added and removed while a result is being
 * delivered, because the copy-on-write list iterates over a snapshot. addIfAbsent keeps one
 * handler from receiving the same code twice.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.example.iscandemo.iScanListener;
import com.milavan.wireless.sdk.laser.LaserScanResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one listener of the iData scanner service; hands each code to the iData handlers.
 */
public class ScanListenerImpl implements iScanListener {

    private final CopyOnWriteArrayList<IDataHandler> handlers = new CopyOnWriteArrayList<>();
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void addHandler(IDataHandler handler) {
        handlers.addIfAbsent(handler);
    }

    public void removeHandler(IDataHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onScanResults(String data, int type, byte[] image) {
        // A result without text is dropped before any handler sees it.
        if (data == null) {
            return;
        }
        LaserScanResult.BarcodeResult barcode = new LaserScanResult.BarcodeResult();
        barcode.setBarcode(data.trim());
        barcode.setType(String.valueOf(type));
        barcode.setPictBytes(image);
        LaserScanResult.Performance performance = new LaserScanResult.Performance();
        // Stamps the end of this stage. The same result object goes to every handler, so a change
        // one handler makes is seen by the handlers after it.
        performance.setStage1EndTimestamp(System.currentTimeMillis());
        LaserScanResult result = new LaserScanResult();
        result.setBarcodeResult(barcode);
        result.setPerformance(performance);
        for (IDataHandler handler : handlers) {
            handler.scanFinish(result);
        }
    }
}
