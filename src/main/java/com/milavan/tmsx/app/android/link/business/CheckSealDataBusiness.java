/*
 * Sends a seal-code check for one shipment and transport code. The three arguments are nested in
 * an inner map, which is placed under the key request. The call is started through the base class
 * with CheckSealDataResponse as the expected type, and the method itself returns nothing.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.CheckSealDataResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckSealDataBusiness extends BaseLinkBusiness {
    private static final String TAG = "CheckSealDataBusiness";
    /**
     * 检验封条
     * @param shipmentCode
     * @param transportCode
     * @param sealCodeList
     */
    public void check(String shipmentCode, String transportCode, List<String> sealCodeList) {
        LogUtil.d(TAG, "check");
        Map<String, Object> request = new HashMap<>();
        request.put("shipmentCode", shipmentCode);
        request.put("transportCode", transportCode);
        // The list reference is stored as passed, so a null or empty list reaches the request
        // unchanged; the key is sealCodes.
        request.put("sealCodes", sealCodeList);
        Map<String, Object> params = new HashMap<>();
        params.put("request", request);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMS_Y2_CHECK_SEAL_CODE_LIST")
                .params(params)
                .build();
        startRequest(linkRequest, CheckSealDataResponse.class);
    }
}
