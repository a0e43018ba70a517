/*
 * Holds a shipment code and a stop point code for an RTC call as package-visible fields with
 * accessors, and both start null.
 */
package com.milavan.tmsx.app.android.alicom;

public class AlicomRTCParam {
    String shipmentCode;
    String stopPointCodde;

    public String getStopPointCodde() {
        return stopPointCodde;
    }

    public void setStopPointCodde(String stopPointCodde) {
        this.stopPointCodde = stopPointCodde;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }
}
