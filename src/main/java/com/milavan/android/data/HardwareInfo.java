/*
 * Plain holder of deviceEnName, mac and sn, the values the device ID is derived from; nothing here
 * validates them, so each stays null until its setter runs.
 */
package com.milavan.android.data;

/**
 * 设备硬件信息，用于计算设备ID
 */
public class HardwareInfo {
    private String deviceEnName;
    private String mac;
    private String sn;

    public String getDeviceEnName() {
        return deviceEnName;
    }

    public void setDeviceEnName(String deviceEnName) {
        this.deviceEnName = deviceEnName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
