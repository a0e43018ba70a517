/*
 * Reports a driver's arrival at a station after scanning a QR code. Five arguments are nested in
 * an inner map under the key request. The call is started through the base class, and nothing is
 * returned to the caller.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.ScanArriveResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ScanArriveBusiness extends BaseLinkBusiness {
    private static final String TAG = "ScanArriveBusiness";
    /**
     * 扫码抵达
     * @param driverUserId
     * @param driverPhone
     * @param shipmentCode
     * @param stopPointCode
     * @param scanQrContent
     */
    public void scanArrive(String driverUserId, String driverPhone, String shipmentCode, String stopPointCode, String scanQrContent) {
        LogUtil.d(TAG, "scanArrive");
        Map<String, Object> request = new HashMap<>();
        request.put("driverUserId", driverUserId);
        request.put("driverPhone", driverPhone);
        request.put("shipmentCode", shipmentCode);
        // The stopPointCode argument is sent under the key transportCode, so the server receives
        // it as a transport code.
        request.put("transportCode", stopPointCode);
        // The raw scanned QR content is sent as attendanceCode; this method neither parses nor
        // checks it.
        request.put("attendanceCode", scanQrContent);
        Map<String, Object> params = new HashMap<>();
        params.put("request", request);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMS_Y2_DO_IN_STATION")
                .params(params)
                .build();
        startRequest(linkRequest, ScanArriveResponse.class);
    }
}
