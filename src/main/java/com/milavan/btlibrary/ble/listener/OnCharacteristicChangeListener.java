/*
 * Receives the device address, the service and characteristic UUID strings, and the value for each
 * notification or read.
 */
package com.milavan.btlibrary.ble.listener;

public interface OnCharacteristicChangeListener {
    /**
     * value is the characteristic's bytes as upper-case hex.
     */
    void onCharacteristicChanged(String deviceId, String serviceUUID, String characteristicUUID, String value);
}
