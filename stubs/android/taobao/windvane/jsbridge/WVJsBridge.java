// Stand-in for the WindVane JS bridge: routes a page's call to the named plugin's execute.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

public class WVJsBridge {

    private static final WVJsBridge sInstance = new WVJsBridge();

    private volatile boolean mInit;

    public static WVJsBridge getInstance() {
        return sInstance;
    }

    public void init() {
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * A page's call: the plugin is the web view's own JS object of that name, else a new object of
     * the registered class (kept on the web view for later calls). An unknown plugin or an action
     * the plugin does not take (and did not answer) gets an error. Returns the callback context holding the answers.
     */
    public WVCallBackContext callMethod(IWVWebView webView, String pluginName, String action, String params, String callbackId) {
        WVCallBackContext callback = new WVCallBackContext(webView, callbackId);
        WVApiPlugin plugin = null;
        Object own = webView == null ? null : webView.getJsObject(pluginName);
        if (own instanceof WVApiPlugin) {
            plugin = (WVApiPlugin) own;
        } else {
            plugin = WVPluginManager.createPlugin(pluginName, webView == null ? null : webView.getContext(), webView);
            if (plugin != null && webView != null) {
                webView.addJsObject(pluginName, plugin);
            }
        }
        if (plugin == null) {
            callback.error(new WVResult(WVResult.NO_METHOD));
            return callback;
        }
        if (plugin.mWebView == null && webView != null) {
            plugin.initialize(webView.getContext(), webView);
        }
        if (!plugin.call(action, params, callback) && callback.getAnswers().isEmpty()) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
        return callback;
    }
}
