// Stand-in for the Nebula page: an Android WebView whose page calls reach the registered plugins.
package com.alipay.mobile.nebulacore.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5UaProvider;
import com.alipay.mobile.nebulacore.ui.H5ViewHolder;

public class H5PageImpl implements H5Page {

    private final Activity mActivity;
    private final H5Context mContext;
    private final String mUrl;
    private final H5ViewHolder h5ViewHolder;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public H5PageImpl(Activity activity, H5Bundle bundle) {
        mActivity = activity;
        mContext = new H5Context(activity);
        mUrl = bundle == null ? null : bundle.getParams().getString("url");
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        Object ua = H5Service.getInstance().getProviderManager().getProvider(H5UaProvider.class.getName());
        if (ua instanceof H5UaProvider) {
            webView.getSettings().setUserAgentString(((H5UaProvider) ua).getUa(webView.getSettings().getUserAgentString()));
        }
        webView.addJavascriptInterface(new Bridge(), "__nebula__");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                sendEvent("h5PageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                sendEvent("h5PageFinished", url);
            }
        });
        h5ViewHolder = new H5ViewHolder(activity, webView);
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public H5Context getContext() {
        return mContext;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public View getContentView() {
        return h5ViewHolder.getRootView();
    }

    public WebView getWebView() {
        return h5ViewHolder.getWebView();
    }

    /** A call from the page: the action goes to the plugins; an action nobody takes gets error 1. */
    public H5BridgeContext callAction(String action, JSONObject params, String callbackId) {
        H5BridgeContext context = new H5BridgeContext(getWebView(), callbackId);
        H5Event event = new H5Event(action, params, this, mActivity);
        if (!H5Service.getInstance().getPluginManager().dispatch(event, context)) {
            context.sendError(1, "invalid action: " + action);
        }
        return context;
    }

    /** A container event (page started, finished, resumed) offered to the plugins. */
    public void sendEvent(String action, String url) {
        JSONObject params = new JSONObject();
        params.put("url", url);
        H5Service.getInstance().getPluginManager().dispatch(new H5Event(action, params, this, mActivity),
                new H5BridgeContext(null, null));
    }

    public void onResume() {
        H5Service.getInstance().setTopH5Page(this);
        getWebView().onResume();
        sendEvent("h5PageResume", mUrl);
    }

    public void onPause() {
        getWebView().onPause();
    }

    public void onDestroy() {
        getWebView().destroy();
    }

    /** {@code __nebula__.call("action", "{...}", "cb1")} from the page. */
    private class Bridge {
        @JavascriptInterface
        public void call(final String action, final String params, final String callbackId) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = TextUtils.isEmpty(params) ? new JSONObject() : JSON.parseObject(params);
                    callAction(action, json, callbackId);
                }
            });
        }
    }
}
