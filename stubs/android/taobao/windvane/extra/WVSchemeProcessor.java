// Stand-in for the WindVane URL router: a link with a non-web scheme starts the Activity whose intent filter takes it.
package android.taobao.windvane.extra;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVSchemeInterceptService;

import com.taobao.android.nav.Nav;

public class WVSchemeProcessor implements WVSchemeInterceptService.WVURLIntercepterInterface {

    @Override
    public boolean shouldOverrideUrlLoading(Context context, IWVWebView webView, String url) {
        if (url == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")
                || url.startsWith("javascript:") || url.startsWith("about:") || url.startsWith("data:")) {
            return false;
        }
        return Nav.from(context).toUri(url);
    }
}
