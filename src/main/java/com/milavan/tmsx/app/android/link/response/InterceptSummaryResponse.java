/*
 * Wraps one InterceptSummaryInfo in the LinkResponse base. The field stays null until the setter
 * runs, so it may be null before valid() can be called on it.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;
import com.milavan.tmsx.app.android.link.dto.InterceptSummaryInfo;

public class InterceptSummaryResponse extends LinkResponse {

    private InterceptSummaryInfo interceptSummaryInfo;

    public InterceptSummaryInfo getInterceptSummaryInfo() {
        return interceptSummaryInfo;
    }

    public void setInterceptSummaryInfo(InterceptSummaryInfo interceptSummaryInfo) {
        this.interceptSummaryInfo = interceptSummaryInfo;
    }
}
