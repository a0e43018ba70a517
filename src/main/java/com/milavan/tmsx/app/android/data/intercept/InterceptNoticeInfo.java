/*
 * Carries a parcel-intercept notice: a shipment code and the stop points it affects, filled from
 * push-message JSON.
 */
package com.milavan.tmsx.app.android.data.intercept;

import android.text.TextUtils;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

import java.util.List;

/**
 * 包裹拦截消息
 */
public class InterceptNoticeInfo implements NoProguard {

    /**
     * 运单号
     */
    private String shipmentCode;


    /**
     * 停靠点列表
     */
    private List<StopPointInfo> stopPointInfoList;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public List<StopPointInfo> getStopPointInfoList() {
        return stopPointInfoList;
    }

    public void setStopPointInfoList(List<StopPointInfo> stopPointInfoList) {
        this.stopPointInfoList = stopPointInfoList;
    }

    /**
     * True only when shipmentCode is non-empty and the list is non-null with at least one entry;
     * for example, code "A" with an empty list gives false.
     */
    public boolean valid() {
        return TextUtils.isEmpty(this.shipmentCode) == false
                && this.stopPointInfoList != null && this.stopPointInfoList.isEmpty() == false;
    }
}
