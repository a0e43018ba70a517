// Stand-in for the PDA scanner service library: keeps the app's scan listeners and settings; a barcode the device reads (scanned()) reaches the listeners unless its kind is switched off.
package com.example.iscandemo;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class iScanInterface {
    private final Context context;
    private final CopyOnWriteArrayList<iScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> disabledTypes = new HashSet<>();
    private boolean scanKeyLocked;
    private boolean failureBeep = true;
    private int outputMode;
    private int imageMode;
    private int timeOut;

    public iScanInterface(Context context) {
        this.context = context;
    }

    public void registerScan(iScanListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void unregisterScan(iScanListener listener) {
        listeners.remove(listener);
    }

    /** A locked scan key triggers the scanner only, and is not passed on as a key press. */
    public void lockScanKey(boolean lock) {
        scanKeyLocked = lock;
    }

    public void enableFailurePlayBeep(boolean enable) {
        failureBeep = enable;
    }

    public synchronized void setBarcodeEnable(int type, boolean enable) {
        if (enable) {
            disabledTypes.remove(type);
        } else {
            disabledTypes.add(type);
        }
    }

    /** 1 hands results to the registered listeners (the only output here). */
    public void setOutputMode(int mode) {
        outputMode = mode;
    }

    /** 1 keeps a picture of each scan for the listeners, 0 none. */
    public void saveImageMode(int mode) {
        imageMode = mode;
    }

    /** How long, in ms, one trigger press scans before giving up. */
    public void setTimeOut(int timeOutMillis) {
        timeOut = timeOutMillis;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /** The device read a barcode; false when its kind is switched off or nobody listens. */
    public boolean scanned(String data, int type, byte[] image) {
        synchronized (this) {
            if (disabledTypes.contains(type)) {
                return false;
            }
        }
        if (listeners.isEmpty()) {
            return false;
        }
        for (iScanListener listener : listeners) {
            listener.onScanResults(data, type, imageMode == 1 ? image : null);
        }
        return true;
    }
}
