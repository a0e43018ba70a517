/*
 * Requests an intercept summary for one shipment number, sent under the positional key arg0. The
 * call is started through the base class with InterceptSummaryResponse as the expected type, and
 * nothing is returned to the caller.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.InterceptSummaryResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class InterceptSummaryBusiness extends BaseLinkBusiness {
    private static final String TAG = "InterceptSummaryBusiness";
    public void getInterceptSummary(String shipmentNo) {
        // The log label reads shipmentCode, but the value logged is the shipmentNo argument.
        LogUtil.d(TAG, "getInterceptSummary, shipmentCode: " + shipmentNo);
        Map<String, Object> params = new HashMap<>();
        params.put("arg0", shipmentNo);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMS_Y2_QUERY_INTERCEPT_SUMMARY")
                .params(params)
                .build();

        startRequest(linkRequest, InterceptSummaryResponse.class);
    }
}
