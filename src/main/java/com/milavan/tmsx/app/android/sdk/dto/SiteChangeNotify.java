/*
 * Message naming a loading order code and the stop point that the order is switched to. Both are
 * plain strings that are set and read without validation.
 */
package com.milavan.tmsx.app.android.sdk.dto;

/**
 * 停靠点换站消息
 */
public class SiteChangeNotify {
    /**
     * 装车单号
     */
    private String shipmentCode;
    /**
     * 换到停靠点
     */
    private String stopPointId;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getStopPointId() {
        return stopPointId;
    }

    public void setStopPointId(String stopPointId) {
        this.stopPointId = stopPointId;
    }
}
