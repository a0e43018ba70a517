/*
 * Holds only the Bluetooth device named by a disconnection; unlike the connection event it carries
 * no success flag.
 */
package com.milavan.wireless.android.sdk.omnipotent.event;

import android.bluetooth.BluetoothDevice;

/**
 * description：IoT Disconnection result Event
 */
public class DisconnectionEvent {
    public BluetoothDevice device;

    public DisconnectionEvent(BluetoothDevice device) {
        this.device = device;
    }
}
