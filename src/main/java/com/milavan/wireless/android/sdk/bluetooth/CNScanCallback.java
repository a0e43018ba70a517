package com.milavan.wireless.android.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface CNScanCallback {

    void onScanStarted(boolean success, String msg);

    /** A device seen for the first time in this scan. */
    void onScanResult(BluetoothDevice device);

    /** Every device of the scan, when it ends. */
    void onBatchScanResults(List<BluetoothDevice> devices);

    void onScanFinished();
}
