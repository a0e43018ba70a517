/*
 * Callback that receives each BluetoothDevice a BLE scan reports.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

public interface BleScanListener {
    void onLeScan(BluetoothDevice device);
}
