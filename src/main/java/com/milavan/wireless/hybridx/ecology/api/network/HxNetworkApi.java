/*
 * Serves the "network" domain. requestMtop parses the page's params into MtopRequestParams, adds a
 * pageName header resolved by getPageName, and sends the request through the HxNetworkSdk
 * singleton. The listener puts the response body under "data". When needResponseHeaders is set and
 * headers came back, it also copies each header with a non-null key into "responseHeaders" before
 * replying with _success or _failure. getPageName tries the URL parameters first, then a context
 * entry, then the bundle URL without its query string.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@HeDomain(name = "network")
public class HxNetworkApi extends CustomApi {

    @HeMethod
    public void requestMtop(final IHybridContext context) {
        MtopRequestParams requestParams = null;
        try {
            // Parsing and header insertion share one try block. If either throws, the stack trace
            // is printed and requestParams is passed on as it stands, which is null when parsing
            // failed.
            requestParams = JSONObject.parseObject(context.getParams(), MtopRequestParams.class);
            requestParams.headers.put("pageName", getPageName(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The anonymous listener can read only effectively final locals, hence this copy.
            final MtopRequestParams finalRequestParams = requestParams;
            HxNetworkSdk.getInstance().requestMtop(context.getActivity(), requestParams, new HxRequestListener<JSONObject, JSONObject>() {
                @Override
                public void onFailure(String retCode, String retMsg, Map<String, List<String>> headers, JSONObject data) {
                    JSONObject jsonObject = new JSONObject();
                    // On failure the body is optional, so "data" is added only when the server
                    // sent one.
                    if (data != null) {
                        jsonObject.put("data", data);
                    }
                    // Headers are returned only on request and only when non-empty. The failure
                    // path also tolerates null request params here.
                    if (finalRequestParams != null && finalRequestParams.needResponseHeaders &&
                            headers != null && headers.size() != 0) {
                        Map<String, List<String>> responseHeaders = new HashMap();
                        Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, List<String>> entry = iterator.next();
                            String key = entry.getKey();
                            // Entries with a null key are dropped, so every key placed in
                            // "responseHeaders" is a real header name.
                            if (key != null) {
                                responseHeaders.put(key, entry.getValue());
                            }
                        }
                        jsonObject.put("responseHeaders", responseHeaders);
                    }
                    // The server's retCode and retMsg become the failure code and message, and the
                    // collected data and headers ride along.
                    _failure(context, retCode, retMsg, jsonObject);
                }

                @Override
                public void onSuccess(JSONObject res, Map<String, List<String>> headers) {
                    JSONObject jsonObject = new JSONObject();
                    // On success "data" is always set, even when res is null.
                    jsonObject.put("data", res);
                    // Same header copy as the failure path, but finalRequestParams is dereferenced
                    // without a null check.
                    if (finalRequestParams.needResponseHeaders &&
                            headers != null && headers.size() != 0) {
                        Map<String, List<String>> responseHeaders = new HashMap();
                        Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, List<String>> entry = iterator.next();
                            String key = entry.getKey();
                            if (key != null) {
                                responseHeaders.put(key, entry.getValue());
                            }
                        }
                        jsonObject.put("responseHeaders", responseHeaders);
                    }
                    _success(context, jsonObject);
                }
            });
        } catch (HeApiException e) {
            handleHeApiException(e, context);
        }
    }

    /**
     * Tries sources in order and returns the first hit. urlParams.pageName is returned even when
     * it is empty. A context pageName is used only if non-empty. Otherwise bundleUrl is used
     * without its query string, and "" results when none of these apply.
     */
    private String getPageName(IHybridContext context) {
        String pageName = "";
        try {
            Map<String, Object> contextInfo = context.getExtraInfo();
            if (contextInfo == null) {
                return "";
            }
            // 从url中获取
            JSONObject urlParams = (JSONObject) contextInfo.get("urlParams");
            if (urlParams != null && urlParams.containsKey("pageName")) {
                return urlParams.getString("pageName");
            }
            // 从context 中获取
            if (contextInfo.containsKey("pageName")) {
                // An empty context value falls through to the bundleUrl step instead of being
                // returned.
                pageName = (String) contextInfo.get("pageName");
                if (!TextUtils.isEmpty(pageName)) {
                    return pageName;
                }
            }
            // 从bundleUrl获取
            String bundleUrl = (String) contextInfo.get("bundleUrl");
            if (bundleUrl != null) {
                // The query is stripped at the first "?", e.g. "pages/home?id=7" gives
                // "pages/home". A bundleUrl with no "?" is used whole.
                int index = bundleUrl.indexOf("?");
                if (index != -1) {
                    pageName = bundleUrl.substring(0, index);
                } else {
                    pageName = bundleUrl;
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and whatever pageName held at that point is returned.
            e.printStackTrace();
        }
        return pageName;
    }
}
