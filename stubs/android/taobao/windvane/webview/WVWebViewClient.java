// Stand-in for the WindVane WebViewClient: routes URLs through the registered scheme interceptor and hands each callback on to an extra client.
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;

public class WVWebViewClient extends WebViewClient {

    protected final Context mContext;

    /** Receives the same page callbacks after this client, when set. */
    public WebViewClient extraWebViewClient;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WVSchemeInterceptService.WVURLIntercepterInterface interceptor = WVSchemeInterceptService.getWVURLIntercepter();
        if (interceptor != null && interceptor.shouldOverrideUrlLoading(view.getContext(), view instanceof IWVWebView ? (IWVWebView) view : null, url)) {
            return true;
        }
        return extraWebViewClient != null && extraWebViewClient.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (extraWebViewClient != null) {
            extraWebViewClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (extraWebViewClient != null) {
            extraWebViewClient.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (extraWebViewClient != null) {
            extraWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (extraWebViewClient != null) {
            extraWebViewClient.onReceivedSslError(view, handler, error);
        } else {
            handler.cancel();
        }
    }

    /** Adds the page-side plugin entry ({@code window.__windvane__}) to a WindVane web view. */
    @SuppressLint("AddJavascriptInterface")
    public static void attachBridge(WebView webView) {
        if (webView instanceof IWVWebView) {
            webView.addJavascriptInterface(new WVJsInterface((IWVWebView) webView), WVJsInterface.NAME);
        }
    }

    /** Script that dispatches a DOM event whose detail is the JSON data. */
    public static String eventScript(String event, String data) {
        String detail = data == null || data.isEmpty() ? "{}" : data;
        return "(function(){var d;try{d=JSON.parse(" + JSON.toJSONString(detail) + ");}catch(e){d=" + JSON.toJSONString(detail)
                + ";}document.dispatchEvent(new CustomEvent(" + JSON.toJSONString(event) + ",{detail:d}));})()";
    }
}
