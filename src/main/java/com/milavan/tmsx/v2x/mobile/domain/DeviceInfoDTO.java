/*
 * Describes one device by its id, plate number, type code, ICCID, and system and app versions,
 * with getters, setters and a toString that prints every field.
 */
package com.milavan.tmsx.v2x.mobile.domain;

/**
 * Unlike the result DTOs beside it, this class does not implement Serializable.
 */
public class DeviceInfoDTO {

    private String deviceId;
    private String plateNumber;
    /**
     * Boxed, so an unset device type reads back as null rather than 0.
     */
    private Integer deviceType;
    private String iccid;
    private String sysVersion;
    private String appVersion;


    public String getDeviceId() {
        return deviceId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    public String getIccid() {
        return iccid;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, quoting the strings; a null field shows as
        // the text null, so deviceId d1 with no plate gives deviceId='d1', plateNumber='null'.
        return "DeviceInfoDTO{" +
                "deviceId='" + deviceId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", deviceType=" + deviceType +
                ", iccid='" + iccid + '\'' +
                ", sysVersion='" + sysVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }
}
