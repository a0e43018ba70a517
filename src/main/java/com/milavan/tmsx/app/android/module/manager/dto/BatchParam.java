/*
 * Holds the three string values of one batch request; the constructor sets all three together, and
 * each can be read or replaced afterwards.
 */
package com.milavan.tmsx.app.android.module.manager.dto;

public class BatchParam {
    String shipmentCode;
    String processStopPointCode;
    /**
     * A single String, not a List; the class neither splits nor joins it, so whatever format holds
     * several unit codes is up to the code that builds and reads it.
     */
    String unitCodeList;

    public BatchParam(String shipmentCode,String processStopPointCode, String unitCodeList) {
        this.shipmentCode = shipmentCode;
        this.processStopPointCode = processStopPointCode;
        this.unitCodeList = unitCodeList;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getProcessStopPointCode() {
        return processStopPointCode;
    }

    public void setProcessStopPointCode(String processStopPointCode) {
        this.processStopPointCode = processStopPointCode;
    }

    public String getUnitCodeList() {
        return unitCodeList;
    }

    public void setUnitCodeList(String unitCodeList) {
        this.unitCodeList = unitCodeList;
    }
}
