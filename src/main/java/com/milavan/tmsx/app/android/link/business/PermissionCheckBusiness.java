/*
 * Checks a list of permission codes with the server and returns the typed result directly, using
 * syncRequest rather than startRequest. The list is sent under permissionCodes, next to a fixed
 * appDomain value.
 */
package com.milavan.tmsx.app.android.link.business;

import com.alibaba.fastjson.JSON;
import com.milavan.android.link.LinkRequest;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.response.PermissionCheckResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app权限校验
 */
public class PermissionCheckBusiness extends BaseLinkBusiness {
    private static final String TAG = "PermissionCheckBusiness";

    /**
     * 拉取权限校验结果
     * permissionCodes 需要校验的权限code列表
     */
    public PermissionCheckResponse checkPermission(List<String> permissionCodes) {
        // The list is turned into JSON only for the debug log; the request itself carries the List
        // object.
        LogUtil.d(TAG, "checkPermission, permissionCodes: " + JSON.toJSONString(permissionCodes));
        Map<String, Object> params = new HashMap<>();
        // The domain is hard-coded, so every check made through this class is scoped to tms.
        params.put("appDomain", "tms");
        params.put("permissionCodes", permissionCodes);
        LinkRequest linkRequest = new LinkRequest.Builder()
                .apiId("TMSX_V2X_APP_PERMISSION_CHECK")
                .params(params)
                .build();

        return syncRequest(linkRequest, PermissionCheckResponse.class);
    }
}
