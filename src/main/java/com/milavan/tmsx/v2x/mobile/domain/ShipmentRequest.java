/*
 * Carries the identifiers for a shipment-level call: account app key, product key, shipment code,
 * sub-task ids, device id, plate number, driver account and front version. Fields are
 * package-private, so classes in this package can read them without the getters. toString builds a
 * readable string from most of them.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class ShipmentRequest implements Serializable {

    /**
     * Explicit serialization version; it stays the same across field changes unless edited by
     * hand, and Java deserialization rejects a stream only when this number differs.
     */
    private static final long serialVersionUID = 4L;

    /**
     * cn account  app key
     */
    String cnAccountAppKey;

    /**
     * product key
     */
    String productKey;

    /**
     * automator id
     */
    String shipmentCode;

    /**
     * subTask 子任务编号 列表
     */
    List<String> subTaskIdList;

    String deviceId;

    String plateNumber;

    String driverAccount;

    String frontVersion;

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

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public List<String> getSubTaskIdList() {
        return subTaskIdList;
    }

    /**
     * Stores the caller's list reference itself, so the request reflects later edits to that list.
     */
    public void setSubTaskIdList(List<String> subTaskIdList) {
        this.subTaskIdList = subTaskIdList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getFrontVersion() {
        return frontVersion;
    }

    public void setFrontVersion(String frontVersion) {
        this.frontVersion = frontVersion;
    }

    @Override
    public String toString() {
        // Leaves out cnAccountAppKey, so that value never appears in this string; the sub-task
        // list prints through List.toString, for example [t1, t2].
        return "ShipmentRequest{" +
                "productKey='" + productKey + '\'' +
                ", shipmentCode='" + shipmentCode + '\'' +
                ", subTaskIdList=" + subTaskIdList +
                ", deviceId='" + deviceId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", driverAccount='" + driverAccount + '\'' +
                ", frontVersion='" + frontVersion + '\'' +
                '}';
    }
}
