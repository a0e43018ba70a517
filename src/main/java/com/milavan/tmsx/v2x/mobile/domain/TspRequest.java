/*
 * Carries a request tied to a device on a shipment: account app key, product key, device id,
 * shipment code, plate number, driver account, the current location and a list of stop points.
 * Every field is package-private, with plain getters and setters and no validation.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class TspRequest implements Serializable {

    /**
     * Explicit serialization version; Java deserialization checks only this number, so it must be
     * raised by hand when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 5L;

    /**
     * cn account  app key
     */
    String cnAccountAppKey;

    /**
     * product key
     */
    String productKey;


    /**
     * device id
     */
    String deviceId;

    String shipmentCode;

    String plateNumber;

    String driverAccount;

    V2XLocation currentLocation;

    List<V2XStopPoint> stopPoints;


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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public V2XLocation getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(V2XLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public List<V2XStopPoint> getStopPoints() {
        return stopPoints;
    }

    /**
     * Keeps the caller's list reference; the order of stop points is whatever the caller supplied,
     * and null is accepted.
     */
    public void setStopPoints(List<V2XStopPoint> stopPoints) {
        this.stopPoints = stopPoints;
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
}
