/*
 * Queries the seal status for a shipment and transport code pair. Both codes are nested in an
 * inner map under the key request, the same shape CheckSealDataBusiness uses but without the seal
 * list. The call is started through the base class with QuerySealStatusResponse as the expected
 * type.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.QuerySealStatusResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class QuerySealStatusBusiness extends BaseLinkBusiness {
    private static final String TAG = "QuerySealStatusBusiness";
    /**
     * 查询封签状态
     * @param shipmentCode
     * @param transportCode
     */
    public void querySealStatus(String shipmentCode, String transportCode) {
        // Only the method name is logged, not the codes, so logs alone cannot tell which shipment
        // was queried.
        LogUtil.d(TAG, "querySealStatus");
        Map<String, Object> request = new HashMap<>();
        request.put("shipmentCode", shipmentCode);
        request.put("transportCode", transportCode);
        Map<String, Object> params = new HashMap<>();
        params.put("request", request);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMS_Y2_CHECK_GET_SEAL_STATUS")
                .params(params)
                .build();
        startRequest(linkRequest, QuerySealStatusResponse.class);
    }
}
