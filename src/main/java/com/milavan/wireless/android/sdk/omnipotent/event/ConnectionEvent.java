/*
 * Carries the outcome of a connection attempt: whether it succeeded and which Bluetooth device it
 * concerns.
 */
package com.milavan.wireless.android.sdk.omnipotent.event;

import android.bluetooth.BluetoothDevice;

/**
 * description：IoT Connection Result Event
 */
public class ConnectionEvent {
    public boolean success;
    public BluetoothDevice device;

    public ConnectionEvent(boolean success, BluetoothDevice device) {
        this.success = success;
        this.device = device;
    }
}
