/*
 * Queries task configuration for a driver, shipment and stop point. The five arguments are nested
 * in an inner map under request. The call is started through the base class with
 * TaskConfigResponse as the expected type.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.TaskConfigResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class TaskConfigBusiness extends BaseLinkBusiness {
    private static final String TAG = "TaskConfigBusiness";

    /**
     * Link接口获取任务配置数据
     * */
    public void queryTaskConfig(String driverUserId, String productKey, String shipmentCode, String stopPointId, Integer configType) {
        LogUtil.d(TAG, "queryTaskConfig");
        Map<String, Object> request = new HashMap<>();
        request.put("driverUserId", driverUserId);
        request.put("productKey", productKey);
        request.put("shipmentCode", shipmentCode);
        // Keyed stopPointId here, while the certificate and sign-info requests send stopPointCode.
        request.put("stopPointId", stopPointId);
        // configType is a boxed Integer and may be null; HashMap accepts null values, so a null is
        // sent as an entry rather than omitted.
        request.put("configType", configType);
        Map<String, Object> params = new HashMap<>();
        params.put("request", request);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_V2X_QUERY_TASK_CONFIG")
                .params(params)
                .build();

        startRequest(linkRequest, TaskConfigResponse.class);
    }
}
