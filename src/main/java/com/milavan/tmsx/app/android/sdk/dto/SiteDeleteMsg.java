/*
 * Message naming a loading order and the ids of the stop points deleted from it. The id list is
 * held by reference, so changes a caller makes after setStopPointIds show through getStopPointIds.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import java.util.List;

/**
 * 停靠点删除消息
 */
public class SiteDeleteMsg {
    /**
     * 装车单号
     */
    private String shipmentCode;
    /**
     * 停靠点列表
     */
    private List<String> stopPointIds;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public List<String> getStopPointIds() {
        return stopPointIds;
    }

    public void setStopPointIds(List<String> stopPointIds) {
        this.stopPointIds = stopPointIds;
    }
}
