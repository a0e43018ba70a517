/*
 * Carries the signing record for a shipment at a stop point: an image URL, remark, action group,
 * status, and creation and modification metadata. All of it is held as plain strings with getters
 * and setters and no logic.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

public class SignInfoResponse extends LinkResponse {

    private String shipmentCode;
    private String stopPointCode;
    /**
     * Timestamps are kept as the received strings and nothing here parses them, so comparing two
     * of them compares text, not time.
     */
    private String gmtCreate;
    private String imageUrl;
    private String remark;
    /**
     * The creator and modifier ids are held as String, so two ids must be compared with equals
     * rather than ==.
     */
    private String gmtCreatorId;
    private String actionGroup;
    /**
     * The status is a free string rather than a numeric code, and no constant set here limits its
     * values.
     */
    private String status;
    private String gmtModified;
    private String gmtModifierId;

    public String getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getGmtModifierId() {
        return gmtModifierId;
    }

    public void setGmtModifierId(String gmtModifierId) {
        this.gmtModifierId = gmtModifierId;
    }

    public String getStopPointCode() {
        return stopPointCode;
    }

    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getGmtCreatorId() {
        return gmtCreatorId;
    }

    public void setGmtCreatorId(String gmtCreatorId) {
        this.gmtCreatorId = gmtCreatorId;
    }

    public String getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(String actionGroup) {
        this.actionGroup = actionGroup;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
