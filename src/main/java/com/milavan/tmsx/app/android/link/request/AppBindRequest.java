/*
 * Carries the seven identifiers of one device bind, all as strings: organisation, product key,
 * solution code, shipment, driver user, plate number and device. Callers fill it through the
 * setters before it is sent, and nothing here checks that a value is present or well formed.
 */
package com.milavan.tmsx.app.android.link.request;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

/**
 * 设备绑定请求：随 appBindRequest 参数序列化发送
 */
public class AppBindRequest implements NoProguard {
    /**
     * Every field is a plain String with no default, so a field that is never set stays null in
     * the request.
     */
    private String orgId;
    private String productKey;
    private String solutionCode;
    private String shipmentCode;
    private String driverUserId;
    private String plateNumber;
    private String deviceId;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSolutionCode() {
        return solutionCode;
    }

    public void setSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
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
}
