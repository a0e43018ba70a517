// Stand-in for the WindVane UC-kernel WebView; this host has no UC kernel, so it is an Android WebView.
package android.taobao.windvane.extra.uc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements IWVWebView {

    private final Map<String, Object> mJsObjects = new HashMap<>();

    @SuppressLint("SetJavaScriptEnabled")
    public WVUCWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        WVWebViewClient.attachBridge(this);
    }

    @Override
    public void addJsObject(String name, Object plugin) {
        mJsObjects.put(name, plugin);
    }

    @Override
    public Object getJsObject(String name) {
        return mJsObjects.get(name);
    }

    /** The plugin objects this web view's pages have used or been given. */
    public Collection<Object> getJsObjects() {
        return new ArrayList<>(mJsObjects.values());
    }

    @Override
    public void fireEvent(String event, String data) {
        evaluateJavascript(WVWebViewClient.eventScript(event, data), null);
    }
}
