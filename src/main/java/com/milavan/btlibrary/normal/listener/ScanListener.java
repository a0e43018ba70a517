/*
 * Callbacks for classic discovery: each found device, then the end of discovery.
 */
package com.milavan.btlibrary.normal.listener;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {
    void onScan(BluetoothDevice device);

    void onScanFinish();
}
