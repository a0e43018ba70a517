// Stand-in for the WindVane hook that lets the app take over URLs a page navigates to.
package android.taobao.windvane.webview;

import android.content.Context;

public class WVSchemeInterceptService {

    public interface WVURLIntercepterInterface {
        /** Returns true when the URL was handled and the page must not load it. */
        boolean shouldOverrideUrlLoading(Context context, IWVWebView webView, String url);
    }

    private static volatile WVURLIntercepterInterface sIntercepter;

    public static void registerWVURLintercepter(WVURLIntercepterInterface intercepter) {
        sIntercepter = intercepter;
    }

    public static WVURLIntercepterInterface getWVURLIntercepter() {
        return sIntercepter;
    }
}
