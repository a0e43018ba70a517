// Stand-in for the Nebula answer channel of one page call: keeps each answer and hands it to the page's callback.
package com.alipay.mobile.h5container.api;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class H5BridgeContext {

    private final WebView mWebView;
    private final String mCallbackId;
    private final List<JSONObject> mResults = new ArrayList<>();

    public H5BridgeContext(WebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public boolean sendBridgeResult(JSONObject result) {
        return send(result, false);
    }

    public boolean sendBridgeResultWithCallbackKept(JSONObject result) {
        return send(result, true);
    }

    /** Answers with {error, errorMessage}, as for an action no plugin takes. */
    public boolean sendError(int error, String errorMessage) {
        JSONObject result = new JSONObject();
        result.put("error", error);
        result.put("errorMessage", errorMessage);
        return send(result, false);
    }

    /** Answers given so far, in order. */
    public synchronized List<JSONObject> getResults() {
        return Collections.unmodifiableList(new ArrayList<>(mResults));
    }

    private boolean send(JSONObject result, boolean keep) {
        synchronized (this) {
            mResults.add(result);
        }
        if (mWebView == null || mCallbackId == null) {
            return true;
        }
        final String script = "window.AlipayJSBridge&&window.AlipayJSBridge._invokeJS&&window.AlipayJSBridge._invokeJS("
                + JSON.toJSONString(mCallbackId) + "," + JSON.toJSONString(result == null ? "{}" : result.toJSONString()) + "," + keep + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
        return true;
    }
}
