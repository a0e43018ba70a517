package com.milavan.wireless.android.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface CNBluetoothDisconnectCallback {

    void onDisconnected(BluetoothDevice device);
}
