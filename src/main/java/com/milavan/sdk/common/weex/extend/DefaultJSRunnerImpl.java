/*
 * init must come before sendEvent, since mInstance is created only there; JSRunnerManager.init
 * calls init before delivering any queued event, which keeps this order.
 */
package com.milavan.sdk.common.weex.extend;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

/**
 * The default JS runner: a Weex instance without a view, to which each event is fired as a global
 * event carrying its data. It has no return channel, so callbacks are not answered.
 */
public class DefaultJSRunnerImpl implements IJSRunner {

    private WXSDKInstance mInstance;

    @Override
    public void init(Application application) {
        mInstance = new WXSDKInstance(application);
    }

    @Override
    public void sendEvent(String event, JSONObject data, JSRunnerManager.ResultCallback callback) {
        // The payload goes under the key data, so script listeners read it from that field; the
        // event name becomes the global event name.
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        mInstance.fireGlobalEventCallback(event, params);
    }
}
