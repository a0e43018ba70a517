/*
 * Fetches one app configuration entry by data id and returns the typed result directly to the
 * caller. The id goes into a parameter map, and the link request also names a source code taken
 * from LinkConfig and the fixed target tmsx_v2x. The request is then handed to the base class's
 * syncRequest.
 */
package com.milavan.tmsx.app.android.link.business;

import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.LinkConfig;
import com.milavan.tmsx.app.android.link.response.AppConfigResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppConfigBusiness extends BaseLinkBusiness {
    private static final String TAG = "AppConfigBusiness";

    public AppConfigBusiness() {
        // Passes false to the base constructor. The sibling classes here rely on the implicit
        // no-argument constructor instead.
        super(false);
    }

    /**
     * 获取App配置
     * @param dataId
     */
    public AppConfigResponse getAppConfig(String dataId) {
        LogUtil.d(TAG, "getAppConfig, dataId: " + dataId);
        Map<String, Object> params = new HashMap<>();
        params.put("dataId", dataId);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_V2X_APP_DATAID_CONFIG_GET")
                .fromCpCode(LinkConfig.getAppCpCode())
                .toCpCode("tmsx_v2x")
                .params(params)
                .build();

        return syncRequest(linkRequest, AppConfigResponse.class);
    }
}
