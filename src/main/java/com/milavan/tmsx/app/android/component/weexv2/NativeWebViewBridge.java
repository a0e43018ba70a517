/*
 * Exposes native calls to pages shown in NativeWebViewActivity: showing a toast, closing the
 * activity and sending MTOP network requests. request parses the page's JSON into request
 * parameters, adds the app version as frontVersion and sends the request through HxNetworkSdk. It
 * returns the outcome asynchronously by calling the page's global receiveResult with a WXResponse
 * that holds the success state, the data or error, and flattened headers. Both callbacks cast the
 * activity to NativeWebViewActivity to reach its WebView, so the bridge must be built with that
 * activity.
 */
package com.milavan.tmsx.app.android.component.weexv2;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.sdk.cycommon.webview.plugin.H5JsApiPlugin;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeWebViewBridge {
    /**
     * Kept for the bridge's lifetime; request casts it to NativeWebViewActivity to reach mWebView.
     */
    private Activity activity;

    public NativeWebViewBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }


    @JavascriptInterface
    public void finish() {
        // Does nothing once the activity is finishing, so repeated calls from the page do not call
        // finish again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void request(String params) {
        // Null or empty input returns at once, and the page never gets a receiveResult call for
        // it.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        final H5JsApiPlugin.RequestParams requestParams = JSON.parseObject(params,
                H5JsApiPlugin.RequestParams.class);
        // A missing data map is replaced with an empty one so frontVersion can always be added.
        if (requestParams.data == null) {
            requestParams.data = new HashMap<>();
        }
        requestParams.data.put("frontVersion", PackageUtils.getAppVersionInfo().appVersion);
        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = requestParams.api;
        mtopRequestParams.version = requestParams.version;
        // The boolean needEcode becomes the integer flag 1 or 0 that MtopRequestParams holds.
        mtopRequestParams.ecode = requestParams.needEcode ? 1 : 0;
        mtopRequestParams.data = new JSONObject(requestParams.data);
        // Response headers are requested so both callbacks can pass them back to the page.
        mtopRequestParams.needResponseHeaders = true;
        if (!TextUtils.isEmpty(requestParams.method.getMethod())) {
            mtopRequestParams.method = requestParams.method.getMethod();
        }
        mtopRequestParams.headers = requestParams.headers;
        HxNetworkSdk.getInstance().requestMtop(mtopRequestParams, new HxRequestListener<JSONObject, Object>() {
            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> responseHeaders, Object rawResult) {
                final WXResponse<Object> response = new WXResponse<>(false,
                        errorCode, errorMsg);
                // A failure response carries the error code and message but no data.
                response.data = null;
                response.headers = convertResponseHeaders(responseHeaders);
                ((NativeWebViewActivity) activity).mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // JSON 字符串以 JS 字符串字面量的形式传入，避免引号破坏脚本
                        ((NativeWebViewActivity) activity).mWebView.evaluateJavascript
                                ("javascript:receiveResult(" + JSON.toJSONString(JSON.toJSONString(response)) + ")", null);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject data, Map<String, List<String>> headers) {
                final WXResponse<JSONObject> response = new WXResponse<>(true);
                // Only the "data" member of the MTOP body reaches the page; the rest of the body
                // is dropped.
                response.data = data.getJSONObject("data");
                response.headers = convertResponseHeaders(headers);
                ((NativeWebViewActivity) activity).mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((NativeWebViewActivity) activity).mWebView.evaluateJavascript
                                ("javascript:receiveResult(" + JSON.toJSONString(JSON.toJSONString(response)) + ")", null);
                    }
                });
            }
        });
    }

    // 多个同名响应头的值以 ";" 拼接
    private HashMap<String, String> convertResponseHeaders(Map<String, List<String>> headers) {
        // Example: {"Set-Cookie": ["a=1", "b=2"]} becomes "a=1;b=2", a one-item list is copied as
        // it is, and an empty list gives "". Entries with a null key or a null list are left out.
        // Null or empty input returns an empty map, never null.
        HashMap<String, String> responseHeaders = new HashMap<>();
        if (headers != null && headers.size() != 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                List<String> values = entry.getValue();
                String headerKey = entry.getKey();
                if (values != null && headerKey != null) {
                    int n = values.size();
                    StringBuilder valueBuilder = new StringBuilder("");

                    for (int i = 0; i < n; ++i) {
                        if (i == 0) {
                            valueBuilder.append(values.get(i));
                        } else {
                            valueBuilder.append(";").append(values.get(i));
                        }
                    }

                    responseHeaders.put(entry.getKey(), valueBuilder.toString());
                }
            }
        }
        return responseHeaders;
    }

}
