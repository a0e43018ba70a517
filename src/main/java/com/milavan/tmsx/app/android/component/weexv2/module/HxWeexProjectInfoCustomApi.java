/*
 * Tells the hybrid page, under the domain "weexProjectInfo", which version RouterManager holds for
 * a given project.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "weexProjectInfo")
public class HxWeexProjectInfoCustomApi extends CustomApi {
    private static final String TAG = "HxWeexProjectInfoCustomApi";

    @HeMethod
    public void getWeexVersion(IHybridContext context) {
        // The page's "projectName" is used as the bizCode key for RouterManager, and the result
        // comes back as {"version": ...}. Success is sent even when the lookup yields null.
        JSONObject params = JSONObject.parseObject(context.getParams());
        String projectName = params.getString("projectName");
        String version = RouterManager.getInstance().getWeexVersionByBizCode(projectName);
        JSONObject result = new JSONObject();
        result.put("version", version);
        _success(context, result);
    }
}
