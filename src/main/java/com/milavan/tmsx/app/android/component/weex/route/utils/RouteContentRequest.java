/*
 * Fetches a route config URL with a GET through the HybridX HTTP layer and parses the body with
 * fastjson into a string-to-string map. The listener hears exactly once per request: success with
 * a non-empty map, or failure with a code and message. The listener must not be null, since both
 * paths call it without a check.
 */
package com.milavan.tmsx.app.android.component.weex.route.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.milavan.sdk.cycommon.hybridx.compatible.http.HttpImpl;
import com.milavan.sdk.cycommon.hybridx.compatible.http.HttpRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.util.List;
import java.util.Map;

/**
 * Downloads a project's weex-route-config.json: a JSON object from route key to bundle path.
 */
public class RouteContentRequest {

    public interface OnRouteContentSuccessListener {
        void onRouteContentSuccess(Map<String, String> routeMap);

        void onRouteContentFailed(String code, String msg);
    }

    public static void requestRouterMap(String url, final OnRouteContentSuccessListener listener) {
        HttpRequestParams params = new HttpRequestParams();
        params.method = "GET";
        params.url = url;
        HttpImpl.requestNonJsonResult(params, new HxRequestListener<String, String>() {
            @Override
            public void onSuccess(String content, Map<String, List<String>> headers) {
                Map<String, String> routeMap = null;
                try {
                    // A parse error is swallowed and routeMap stays null. Malformed JSON, a JSON
                    // array and an empty object all end in the same "-1" failure below.
                    routeMap = JSON.parseObject(content, new TypeReference<Map<String, String>>() {
                    });
                } catch (Exception e) {
                    // reported below as a failure
                }
                if (routeMap == null || routeMap.isEmpty()) {
                    listener.onRouteContentFailed("-1", "route config is empty or not a JSON object");
                } else {
                    listener.onRouteContentSuccess(routeMap);
                }
            }

            @Override
            public void onFailure(String code, String msg, Map<String, List<String>> headers, String originData) {
                // Transport failures pass their own code and message through unchanged.
                listener.onRouteContentFailed(code, msg);
            }
        });
    }
}
