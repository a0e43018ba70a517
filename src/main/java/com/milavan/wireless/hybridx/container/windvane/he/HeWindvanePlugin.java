/*
 * Handles the WindVane JS action "invokeHe" by turning its JSON data into a HeWindvaneContext and
 * passing it to HeManager, which answers through the attached WVCallBackContext. Activity results
 * delivered to the plugin are handed on to ActivityForResultUtil.
 */
package com.milavan.wireless.hybridx.container.windvane.he;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.hybridx.framework.he.ActivityForResultUtil;
import com.milavan.wireless.hybridx.framework.he.HeManager;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

public class HeWindvanePlugin extends WVApiPlugin {

    public final static String PLUGIN_NAME = "HeWindvanePlugin";

    @Override
    public boolean execute(String domain, String dataStr, WVCallBackContext wvCallBackContext) {
        if (StringUtil.equalString(domain, "invokeHe")) {
            // dataStr is read as a JSON object with the string fields domain, method, params and
            // opts; a missing field becomes null, and no page Activity is passed.
            JsonUtil jsonUtil = new JsonUtil(dataStr);

            HeWindvaneContext heContext = new HeWindvaneContext(
                    mContext,
                    null,
                    jsonUtil.getParamString("domain", null),
                    jsonUtil.getParamString("method", null),
                    jsonUtil.getParamString("params", null),
                    jsonUtil.getParamString("opts", null));
            // Records the current WebView URL under "bundleUrl" in the context's extra info.
            heContext.getExtraInfo().put("bundleUrl", mWebView.getUrl());
            LogUtil.log("He", "HeWindvanePlugin # invokeHe (domain,method,params,opts) = " + heContext.toString());

            // The callback is attached before process runs; a handler that answered immediately
            // would otherwise find no callback, and its result would be dropped.
            heContext.setWVCallBackContext(wvCallBackContext);
            HeManager.getInstance().process(heContext);
            return true;
        }

        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分发activityForResult
        ActivityForResultUtil.onActivityResult(requestCode, resultCode, data);
    }
}
