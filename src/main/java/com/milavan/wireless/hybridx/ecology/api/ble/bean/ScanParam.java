/*
 * Public mutable scan settings with no defaults and no checks; any field may be null.
 */
package com.milavan.wireless.hybridx.ecology.api.ble.bean;

public class ScanParam {
    public String name;
    public String address;
    public int type;
    public String title;
    public String[] supportDeviceNames;
}
