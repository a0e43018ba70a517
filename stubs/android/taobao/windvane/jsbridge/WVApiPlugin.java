// Stand-in for the WindVane base class of native plugins that pages call by name.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {

    protected Context mContext;
    protected IWVWebView mWebView;
    /** Whether the page that holds this plugin is in the foreground; plugins set it from their lifecycle. */
    protected boolean isAlive = true;

    /** Called by the bridge before the first call, with the page's context and web view. */
    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Runs one action; returns false when the action is unknown. */
    protected abstract boolean execute(String action, String params, WVCallBackContext callback);

    /** The bridge's entry to {@link #execute}. */
    public final boolean call(String action, String params, WVCallBackContext callback) {
        return execute(action, params, callback);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }
}
