package com.milavan.wireless.android.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface CNBluetoothConnectCallback {

    void onConnectSuccess(BluetoothDevice device);

    void onConnectFail(BluetoothDevice device, int status, String errorMsg);
}
