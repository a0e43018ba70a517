/*
 * Queries a certificate for one stop point of a shipment. Four values go into an inner map placed
 * under the positional key arg0. The request is started through the base class with no return
 * value and no logging.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.QueryCertificateResponse;

import java.util.HashMap;
import java.util.Map;

public class QueryCertificateBusiness extends BaseLinkBusiness {

    public void getCertificate(String shipmentCode, String stopPointCode, int actionGroup, String processUserId){
        Map<String, Object> request = new HashMap<>();
        request.put("shipmentCode", shipmentCode);
        request.put("stopPointCode", stopPointCode);
        // The int is autoboxed to Integer, so this entry always has a value, while the String
        // entries may be null.
        request.put("actionGroup", actionGroup);
        request.put("processUserId", processUserId);
        Map<String, Object> params = new HashMap<>();
        params.put("arg0", request);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMS_Y2_QUERY_CERTIFICATE")
                .params(params)
                .build();

        startRequest(linkRequest, QueryCertificateResponse.class);
    }

}
