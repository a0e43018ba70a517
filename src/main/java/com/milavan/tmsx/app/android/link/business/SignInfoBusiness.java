/*
 * Fetches signature information for one stop point of a shipment. The three values are nested
 * under request, and a fixed bizCode of APP sits beside it at the top level of the parameters. The
 * call is started through the base class with SignInfoResponse as the expected type.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.SignInfoResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SignInfoBusiness extends BaseLinkBusiness {
    private static final String TAG = "SignInfoBusiness";
    /**
     * 获取签字信息
     * @param shipmentCode
     * @param stopPointCode
     * @param actionGroup
     */
    public void getSignInfo(String shipmentCode, String stopPointCode, int actionGroup) {
        LogUtil.d(TAG, "getSignInfo");
        Map<String, Object> request = new HashMap<>();
        request.put("shipmentCode", shipmentCode);
        request.put("stopPointCode", stopPointCode);
        // actionGroup is an int, so it is always present; this method does not check its range.
        request.put("actionGroup", actionGroup);
        Map<String, Object> params = new HashMap<>();
        params.put("bizCode", "APP");
        params.put("request", request);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_V2X_DEVICE_CERTIFICATE_GET")
                .params(params)
                .build();
        startRequest(linkRequest, SignInfoResponse.class);
    }
}
