/*
 * Asks for one page of past orders; the constructor sets API name, version and the NEED_ECODE and
 * NEED_SESSION flags, and callers set the driver, the page number and the page size.
 */
package com.milavan.tmsx.app.android.module.my.loadtask;

import com.milavan.tmsx.middleware.mtop.BaseRequest;

/**
 * One page of the driver's past transport orders. The code names no API for it; this one sits
 * next to the single-shipment query API.
 */
public class HistoryQueryRequest extends BaseRequest {
    public HistoryQueryRequest() {
        setAPI_NAME("mtop.milavan.tmsx.practice.platform.shipment.history.query");
        setVERSION("1.0");
        setNEED_ECODE(true);
        setNEED_SESSION(true);
    }

    private String driverUserId;
    /**
     * Both are primitive ints and go out as 0 if unset; this class neither checks their range nor
     * fixes whether pages count from 0 or 1.
     */
    private int pageNumber;
    private int pageSize;

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
