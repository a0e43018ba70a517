/*
 * Extends the task report request with an operate type and gives a toString covering the inherited
 * fields plus that type.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class TaskConfirmRequest extends TaskReportRequest implements Serializable {


    private static final long serialVersionUID = -6810501309310473114L;

    /**
     * Boxed, so an unset operate type prints as null.
     */
    Integer operateType;


    public Integer getOperateType() {
        return operateType;
    }

    public void setOperateType(Integer operateType) {
        this.operateType = operateType;
    }

    @Override
    public String toString() {
        // Reads the parent's fields directly rather than through getters, so they must stay
        // visible to this class; actionType and imageUrls are printed inside quotes whatever their
        // type.
        return "TaskConfirmRequest{" +
                "shipmentCode='" + shipmentCode + '\'' +
                ", productKey='" + productKey + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", driverAccount='" + driverAccount + '\'' +
                ", operateType=" + operateType +
                ", stopPointId='" + stopPointId + '\'' +
                ", actionType='" + actionType + '\'' +
                ", imageUrls='" + imageUrls + '\'' +
                ", description='" + description + '\'' +
                ", location=" + location +
                ", appLoginKey='" + appLoginKey + '\'' +
                '}';
    }
}
