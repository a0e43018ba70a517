/*
 * Carries a device login for the anti-hijack check: phone number, plate number, device id and a
 * bizKey. The constructor sets API name, version, NEED_ECODE and NEED_SESSION, so a caller only
 * fills the four strings.
 */
package com.milavan.tmsx.app.android.mtop.request;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

/**
 * @decription 反劫持策略：设备登录
 */
public class MtopMilavanApantiDeviceLoginRequest extends BaseRequest {

    /**
     * All four fields are Strings and stay null until their setter is called; the class checks
     * none of them.
     */
    private String phoneNumber;

    private String plateNumber;

    private String deviceId;

    private String bizKey;

    public MtopMilavanApantiDeviceLoginRequest() {
        this.setAPI_NAME("mtop.milavan.apanti.device.login");
        this.setVERSION("1.0");
        this.setNEED_ECODE(true);
        this.setNEED_SESSION(true);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBizKey() {
        return bizKey;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }
}
