/*
 * Two callbacks: connected with the device, or disconnected without one.
 */
package com.milavan.btlibrary.ble.listener;

import android.bluetooth.BluetoothDevice;

public interface OnConnectionStateChangeListener {
    void connected(BluetoothDevice device);

    void disconnected();
}
