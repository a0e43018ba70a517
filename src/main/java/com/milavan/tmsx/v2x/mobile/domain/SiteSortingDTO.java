/*
 * Pairs a shipment code with a list of stop point ids, kept in list order.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;
import java.util.List;

public class SiteSortingDTO implements Serializable {
    private static final long serialVersionUID = 3L;

    /**
     * automator id
     */
    String shipmentCode;

    /**
     * site 编号 列表
     */
    List<String> stopPointIdList;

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
     * Keeps the given list reference, so its order and contents are whatever the caller passes,
     * including null.
     */
    public void setStopPointIdList(List<String> stopPointIdList) {
        this.stopPointIdList = stopPointIdList;
    }
}
