/*
 * Starts a device bind for a driver's shipment. The seven arguments are copied into an
 * AppBindRequest object, which is sent under the key appBindRequest. Before the request starts, an
 * analytics event carrying most of the same values is reported through SlsStatTool. Because of
 * that order, the event is recorded for every bind attempt, whatever its outcome, and the method
 * returns nothing.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.request.AppBindRequest;
import com.milavan.tmsx.app.android.link.response.BindDeviceResponse;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备绑定
 */
public class DeviceBindBusiness extends BaseLinkBusiness {
    private static final String TAG = "DeviceBindBusiness";

    /**
     * 发起设备绑定
     */
    public void bind(String orgId, String productKey, String solutionCode, String shipmentCode,
                     String driverUserId, String plateNumber, String deviceId) {
        LogUtil.d(TAG, "bind, orgId: " + orgId + ", productKey: " + productKey
                + ", solutionCode: " + solutionCode + ", shipmentCode: " + shipmentCode
                + ", driverUserId: " + driverUserId + ", plateNumber: " + plateNumber
                + ", deviceId: " + deviceId);
        // Each field is set one by one with no checks, so null arguments pass straight into the
        // request object.
        AppBindRequest appBindRequest = new AppBindRequest();
        appBindRequest.setOrgId(orgId);
        appBindRequest.setProductKey(productKey);
        appBindRequest.setSolutionCode(solutionCode);
        appBindRequest.setShipmentCode(shipmentCode);
        appBindRequest.setDriverUserId(driverUserId);
        appBindRequest.setPlateNumber(plateNumber);
        appBindRequest.setDeviceId(deviceId);
        Map<String, Object> params = new HashMap<>();
        params.put("appBindRequest", appBindRequest);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_V2X_APP_DEVICE_SYS_BIND")
                .params(params)
                .build();

        //埋点
        Map<String,String> map = new HashMap<>();
        // The event map holds six of the seven arguments; productKey is logged and sent in the
        // bind request but not reported here.
        map.put("orgId",orgId);
        map.put("solutionCode",solutionCode);
        map.put("shipmentCode",shipmentCode);
        map.put("driverUserId",driverUserId);
        map.put("plateNumber",plateNumber);
        map.put("deviceId",deviceId);
        // Called before startRequest, so the event is emitted even if the bind request later
        // fails.
        SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_BIND_DEVICE,true,"","",map);

        startRequest(linkRequest, BindDeviceResponse.class);
    }
}
