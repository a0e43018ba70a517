/*
 * Carries one task-report payload. The constructor sets the fixed API name and version and marks
 * the call as needing ecode and session. Callers fill most fields through setters. Plate number
 * and product key have no setters: setShipmentCode fills them by looking up the shipment, so a
 * request whose shipment code is never set sends both as null.
 */
package com.milavan.tmsx.app.android.action;

import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.mtop.BaseRequest;

public class ActionRequest extends BaseRequest {

    /**
     * Stays 0 unless setActionType is called.
     */
    private int actionType;
    private String stopPointId;
    private String shipmentCode;
    private String productKey;
    private String imageUrls;
    private double lng;
    private double lat;
    private String description;
    private String driverAccount;

    private String plateNumber;

    public ActionRequest() {
        setAPI_NAME("mtop.milavan.tmsx.practice.platform.task.report");
        setVERSION("1.0");
        setNEED_ECODE(true);
        setNEED_SESSION(true);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getStopPointId() {
        return stopPointId;
    }

    public void setStopPointId(String stopPointId) {
        this.stopPointId = stopPointId;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
        // The lookup runs on every call, so setting a new code replaces both derived values, and
        // sets them to null when no task matches.
        gene(shipmentCode);
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Longitude and latitude are set together, and both stay 0.0 until this is called.
     */
    public void setLngAndLat(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLat() {
        return lat;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    /**
     * Live tasks are searched first and history second, so a code found in both takes the live
     * task's values. A code that matches neither leaves both values null.
     */
    private void gene(String shipmentCode){
        TransportTask task = TransportTaskManager.getTransportTaskManager().getSpecifiedTask(shipmentCode);
        if (task == null){
            task = TransportTaskManager.getTransportTaskManager().getHisSpecifiedTask(shipmentCode);
        }
        plateNumber = task == null ? null : task.getPlateNum();
        productKey = task == null ? null : task.getProductKey();
    }
}
