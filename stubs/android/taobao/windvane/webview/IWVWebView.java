// Stand-in for the WindVane web view contract shared by its WebViews.
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWVWebView {

    Context getContext();

    void loadUrl(String url);

    String getUrl();

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /** Registers a plugin object that only this web view's pages can call, under the given name. */
    void addJsObject(String name, Object plugin);

    Object getJsObject(String name);

    /** Dispatches a DOM event with the JSON data to the page. */
    void fireEvent(String event, String data);
}
