package com.milavan.wireless.android.sdk.bluetooth;

public interface CNBluetoothOnReadDataCallback {

    void onReadBarcodeData(String barcode);
}
