/*
 * Plain holder of query parameters: a seller order code, a set of logistics order codes, a date
 * range kept as raw strings and a day count, all nullable and stored without checks.
 */
package com.milavan.tmsx.v2x.mobile.json;

import java.util.Set;

public class JsonConfigVehicleParam {

    private String      sellerTradeOrderCode;

    /**
     * A Set, so repeated logistics order codes collapse to a single entry.
     */
    private Set<String> logisticsOrderCodes;

    /**
     * Dates stay as unparsed text; no format, and no order between fromDate and toDate, is checked
     * here.
     */
    private String      fromDate;

    private String      toDate;

    private Integer     delayDays;

    public String getSellerTradeOrderCode() {
        return sellerTradeOrderCode;
    }

    public void setSellerTradeOrderCode(String sellerTradeOrderCode) {
        this.sellerTradeOrderCode = sellerTradeOrderCode;
    }

    public Set<String> getLogisticsOrderCodes() {
        return logisticsOrderCodes;
    }

    public void setLogisticsOrderCodes(Set<String> logisticsOrderCodes) {
        this.logisticsOrderCodes = logisticsOrderCodes;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public Integer getDelayDays() {
        return delayDays;
    }

    public void setDelayDays(Integer delayDays) {
        this.delayDays = delayDays;
    }

}
