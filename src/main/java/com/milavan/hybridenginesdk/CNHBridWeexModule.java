/*
 * Adapts one Weex JS call into an ICNHbridContext and hands it to CNHBridEngineer.call. Success
 * and failure both end in onSuccessDirect, so the page's callback gets JSON text either way. For
 * example, onFail(-1, msg) yields {"success":false,"errorCode":-1,"errorMsg":msg}.
 */
package com.milavan.hybridenginesdk;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The engine's Weex side: a page calls hybridEngine.call(domain, method, params, callback) and gets
 * the answer as JSON text, {success, data} or {success:false, errorCode, errorMsg}.
 */
public class CNHBridWeexModule extends WXModule {

    public static final String MODULE_NAME = "hybridEngine";

    /**
     * uiThread = false tells Weex not to run this call on the UI thread, so the routed method is
     * invoked off it as well.
     */
    @JSMethod(uiThread = false)
    public void call(String domain, String method, final String params, final JSCallback callback) {
        // Captured before routing, so getContext still returns the page's context if the call is
        // answered later.
        final Object context = mWXSDKInstance.getContext();
        CNHBridEngineer.call(domain, method, new ICNHbridContext() {
            @Override
            public String getParams() {
                return params;
            }

            @Override
            public void onSuccess(String result) {
                JSONObject answer = new JSONObject();
                answer.put("success", true);
                answer.put("data", result);
                onSuccessDirect(answer.toJSONString());
            }

            @Override
            public void onSuccessDirect(String json) {
                // With a null callback, every answer is silently dropped.
                if (callback != null) {
                    callback.invoke(json);
                }
            }

            @Override
            public void onFail(int code, String message) {
                JSONObject answer = new JSONObject();
                answer.put("success", false);
                answer.put("errorCode", code);
                answer.put("errorMsg", message);
                onSuccessDirect(answer.toJSONString());
            }

            @Override
            public Object getContext() {
                return context;
            }
        });
    }
}
