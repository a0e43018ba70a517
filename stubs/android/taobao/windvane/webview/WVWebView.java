// Stand-in for the WindVane WebView: an Android WebView whose pages reach the registered plugins.
package android.taobao.windvane.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class WVWebView extends WebView implements IWVWebView {

    private final Map<String, Object> mJsObjects = new HashMap<>();

    public WVWebView(Context context) {
        super(context);
        init();
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        WVWebViewClient.attachBridge(this);
        setWebViewClient(new WVWebViewClient(getContext()));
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
