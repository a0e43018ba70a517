/*
 * Carries the keys of an event-level lookup: a shipment code, a stop point code and an action
 * group number.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class EventLevelQueryRequest implements Serializable {


    private static final long serialVersionUID = -2731067858968671514L;


    private String shipmentCode;

    private String stopPointCode;

    /**
     * Boxed, so an action group left unset stays null instead of defaulting to 0.
     */
    private Integer actionGroup;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getStopPointCode() {
        return stopPointCode;
    }

    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
    }

    public Integer getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(Integer actionGroup) {
        this.actionGroup = actionGroup;
    }

    @Override
    public String toString() {
        // Quotes the two codes but not actionGroup, so shipment S1 at stop P2 with group 3 prints
        // shipmentCode='S1', stopPointCode='P2', actionGroup=3.
        return "EventLevelQueryRequest{" +
                "shipmentCode='" + shipmentCode + '\'' +
                ", stopPointCode='" + stopPointCode + '\'' +
                ", actionGroup=" + actionGroup +
                '}';
    }
}
