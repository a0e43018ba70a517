/*
 * Carries a request about the stop points of a shipment: account app key, product key, device id,
 * plate number, driver account, shipment code and the list of stop point ids. Fields are
 * package-private and exposed through plain getters and setters; toString renders most of them.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class SiteSortingRequest implements Serializable {
    /**
     * Explicit serialization version; Java deserialization rejects a stream only when this number
     * differs, so it must be changed by hand when the layout becomes incompatible.
     */
    private static final long serialVersionUID = 2L;

    String cnAccountAppKey;

    /**
     * product key
     */
    String productKey;

    /**
     * device id
     */
    String deviceId;

    String plateNumber;

    String driverAccount;

    /**
     * automator id
     */
    String shipmentCode;

    /**
     * site 编号 列表
     */
    List<String> stopPointIdList;

    public String getCnAccountAppKey() {
        return cnAccountAppKey;
    }

    public void setCnAccountAppKey(String cnAccountAppKey) {
        this.cnAccountAppKey = cnAccountAppKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public List<String> getStopPointIdList() {
        return stopPointIdList;
    }

    /**
     * Stores the list reference itself, so later edits by the caller show up here.
     */
    public void setStopPointIdList(List<String> stopPointIdList) {
        this.stopPointIdList = stopPointIdList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        // Omits cnAccountAppKey; every other field is printed, with null strings rendered as
        // 'null' and the list through List.toString.
        return "SiteSortingRequest{" +
                "productKey='" + productKey + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", driverAccount='" + driverAccount + '\'' +
                ", shipmentCode='" + shipmentCode + '\'' +
                ", stopPointIdList=" + stopPointIdList +
                '}';
    }
}
