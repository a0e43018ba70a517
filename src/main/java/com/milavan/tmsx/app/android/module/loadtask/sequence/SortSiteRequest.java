/*
 * Holds the parameters of the manual site-order report call. The constructor fixes the API name
 * and version "1.0" and turns on the ecode and session flags, while the four fields carry the
 * payload that SortSiteBusiness fills in.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

public class SortSiteRequest extends BaseRequest {

    /**
     * The site ids joined with commas, in the order they were chosen.
     */
    private String stopPointIds;
    private String driverAccount;
    private String productKey;
    private String shipmentCode;

    /**
     * Every instance targets the same API and version, so callers only need to set the four
     * payload fields.
     */
    public SortSiteRequest() {
        setAPI_NAME("mtop.milavan.tmsx.practice.platform.stoppoint.manualsort.report");
        setVERSION("1.0");
        setNEED_ECODE(true);
        setNEED_SESSION(true);
    }

    public String getStopPointIds() {
        return stopPointIds;
    }

    public void setStopPointIds(String stopPointIds) {
        this.stopPointIds = stopPointIds;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getDriverAccount() {
        return driverAccount;
    }

    public void setDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
