/*
 * Carries one shipment's intercept summary. Its Boolean and Integer fields can be null, so a
 * missing value stays distinct from false or zero, and valid() checks how the three values combine
 * before the data is used.
 */
package com.milavan.tmsx.app.android.link.dto;

import com.milavan.tmsx.app.android.component.proguard.NoProguard;

public class InterceptSummaryInfo implements NoProguard {

    // 运单号
    private String shipmentCode;

    //是否需要拦截
    private Boolean hasToIntercept;

    //是否已经拦截
    private Boolean hadIntercepted;

    //已拦截件数
    private Integer numOfIntercepted;

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public Boolean getHasToIntercept() {
        return hasToIntercept;
    }

    public void setHasToIntercept(Boolean hasToIntercept) {
        this.hasToIntercept = hasToIntercept;
    }

    public Boolean getHadIntercepted() {
        return hadIntercepted;
    }

    public void setHadIntercepted(Boolean hadIntercepted) {
        this.hadIntercepted = hadIntercepted;
    }

    public Integer getNumOfIntercepted() {
        return numOfIntercepted;
    }

    public void setNumOfIntercepted(Integer numOfIntercepted) {
        this.numOfIntercepted = numOfIntercepted;
    }

    // 是否是有效数据
    public boolean valid() {
        // With both flags null there is nothing to decide on, so the record is invalid whatever
        // the count holds.
        if (hasToIntercept == null && hadIntercepted == null) {
            return false;
        }
        // 如果已被拦截，拦截件数不能为空
        if ((hadIntercepted != null && hadIntercepted) && numOfIntercepted == null) {
            return false;
        }
        // 如果拦截件数为0且 hasToIntercept为false
        if ((numOfIntercepted != null && numOfIntercepted == 0) && (hasToIntercept != null && !hasToIntercept)) {
            // Example: hasToIntercept=false, hadIntercepted=null and numOfIntercepted=0 pass the
            // first two checks and fail here, while the same values with numOfIntercepted=null
            // fall through and return true.
            return false;
        }
        return true;
    }
}
