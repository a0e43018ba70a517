/*
 * Collects the filters for a task configuration lookup: product key, shipment code, stop point id,
 * driver user id, plate number and config type. It has only a default constructor, getters,
 * setters and a toString over all six fields.
 */
package com.milavan.tmsx.v2x.mobile.domain;

/**
 * Does not implement Serializable, unlike the request classes beside it.
 */
public class TaskConfigQuery {

    private String productKey;

    private String shipmentCode;

    private String stopPointId;

    private String driverUserId;

    private String plateNumber;

    /**
     * Boxed, so a query without a config type carries null rather than 0.
     */
    private Integer configType;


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

    public Integer getConfigType() {
        return configType;
    }

    public void setConfigType(Integer configType) {
        this.configType = configType;
    }

    public String getStopPointId() {
        return stopPointId;
    }

    public void setStopPointId(String stopPointId) {
        this.stopPointId = stopPointId;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order; strings are quoted and configType is not, so type 2
        // with no stop point gives stopPointId='null' and configType=2.
        return "TaskConfigQuery{" +
                "productKey='" + productKey + '\'' +
                ", shipmentCode='" + shipmentCode + '\'' +
                ", stopPointId='" + stopPointId + '\'' +
                ", driverUserId='" + driverUserId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", configType=" + configType +
                '}';
    }
}
