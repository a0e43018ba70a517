// Stand-in for the WindVane page-side entry: the JS object through which a page calls plugins.
package android.taobao.windvane.webview;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.JavascriptInterface;

/** Added to each WindVane web view as {@code window.__windvane__}. */
class WVJsInterface {

    static final String NAME = "__windvane__";

    private final IWVWebView mWebView;

    WVJsInterface(IWVWebView webView) {
        mWebView = webView;
    }

    /** {@code __windvane__.call("Plugin", "action", "{...}", "cb1")}; runs the plugin on the main thread. */
    @JavascriptInterface
    public void call(final String plugin, final String action, final String params, final String callbackId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WVJsBridge.getInstance().callMethod(mWebView, plugin, action, params, callbackId);
            }
        });
    }
}
