// Stand-in for the PDA laser scanner SDK: the device's scan engine; a barcode the device reads (decoded()) reaches the app's callback while the engine is open.
package com.seuic.scanner;

import java.util.HashMap;
import java.util.Map;

public class Scanner {
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_OPENED = 1;
    public static final int STATUS_SCANNING = 2;

    private final Map<Integer, Integer> params = new HashMap<>();
    private DecodeInfoCallBack decodeInfoCallBack;
    private StatusCallBack statusCallBack;
    private boolean opened;
    private boolean scanning;

    Scanner() {
    }

    public synchronized boolean open() {
        opened = true;
        status(STATUS_OPENED);
        return true;
    }

    public synchronized void close() {
        opened = false;
        scanning = false;
        status(STATUS_CLOSED);
    }

    public synchronized boolean setParams(int key, int value) {
        params.put(key, value);
        return opened;
    }

    public synchronized int getParams(int key) {
        Integer value = params.get(key);
        return value == null ? -1 : value;
    }

    public synchronized void startScan() {
        if (opened) {
            scanning = true;
            status(STATUS_SCANNING);
        }
    }

    public synchronized void stopScan() {
        if (scanning) {
            scanning = false;
            status(STATUS_OPENED);
        }
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public void setDecodeInfoCallBack(DecodeInfoCallBack callBack) {
        decodeInfoCallBack = callBack;
    }

    public void setStatusCallBack(StatusCallBack callBack) {
        statusCallBack = callBack;
    }

    /** The device read a barcode: it goes to the app's callback if the engine is open. */
    public boolean decoded(String barcode, String codeType) {
        DecodeInfoCallBack callBack;
        synchronized (this) {
            if (!opened) {
                return false;
            }
            scanning = false;
            callBack = decodeInfoCallBack;
        }
        if (callBack == null) {
            return false;
        }
        callBack.onDecodeComplete(new DecodeInfo(barcode, codeType));
        return true;
    }

    private void status(int status) {
        StatusCallBack callBack = statusCallBack;
        if (callBack != null) {
            callBack.onStatusCallBack(status, 0);
        }
    }
}
