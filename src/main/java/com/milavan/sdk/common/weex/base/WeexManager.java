/*
 * init prepares the engine and registers CNBanlance under that name for JS; getResponseMap turns a
 * CNWXResponse into the map modules hand back to JS.
 */
package com.milavan.sdk.common.weex.base;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.base.utils.JsonUtil;
import com.milavan.sdk.common.weex.extend.module.CNBanlance;
import com.milavan.sdk.common.weex.model.CNWXResponse;
import com.taobao.weex.WXSDKEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex set-up of the SDK and the shape of its modules' answers.
 */
public class WeexManager {

    /**
     * Starts the Weex engine (once) and registers the SDK's modules; debug is not used yet.
     */
    public static void init(Application application, boolean debug) {
        // The isInitialized check lets init be called again without restarting the engine.
        if (!WXSDKEngine.isInitialized()) {
            WXSDKEngine.initialize(application);
        }
        // A registration failure is printed and swallowed, so init never throws because of it.
        try {
            WXSDKEngine.registerModule("CNBanlance", CNBanlance.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {data, success, message}: null data becomes an empty object and a JSON string is parsed.
     */
    public static Map<String, Object> getResponseMap(CNWXResponse response) {
        Map<String, Object> resultMap = new HashMap<>();
        Object data = response.data;
        if (data == null) {
            // An empty object replaces null so the map never holds null under data.
            data = new Object();
        } else if (data instanceof String && JsonUtil.isJsonFormat((String) data)) {
            data = JSON.parse((String) data);
        }
        resultMap.put("data", data);
        resultMap.put("success", response.success);
        resultMap.put("message", response.message);
        return resultMap;
    }
}
