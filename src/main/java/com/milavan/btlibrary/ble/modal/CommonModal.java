/*
 * Plain holder with public fields and no logic; every id is kept as the string it arrived as.
 */
package com.milavan.btlibrary.ble.modal;

/**
 * Parameters of a BLE call from JS: device (MAC), service and characteristic ids, a hex value and
 * the notify state.
 */
public class CommonModal {
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    public String value;
    public boolean state;
}
