// Stand-in for the Nebula holder of a page's views: navigation bar, web view and their root.
package com.alipay.mobile.nebulacore.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alipay.mobile.nebulacore.view.H5NavigationBar;

public class H5ViewHolder {

    private final H5NavigationBar h5NavBar;
    private final WebView webView;
    private final LinearLayout rootView;

    public H5ViewHolder(Context context, WebView webView) {
        this.webView = webView;
        h5NavBar = new H5NavigationBar(context);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        View title = h5NavBar.getTitleView().getContentView();
        if (title != null) {
            int height = (int) (48 * context.getResources().getDisplayMetrics().density);
            rootView.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        rootView.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public H5NavigationBar getH5NavBar() {
        return h5NavBar;
    }

    public WebView getWebView() {
        return webView;
    }

    public View getRootView() {
        return rootView;
    }
}
