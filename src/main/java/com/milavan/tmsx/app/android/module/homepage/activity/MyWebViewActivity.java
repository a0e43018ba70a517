/*
 * Shows bundled help pages in a WebView with JavaScript on and a SettingJsInterface bridge exposed
 * as "SettingInterface". onCreate inflates the layout and init configures the view, installs the
 * bridge and link routing, then loads common_question.html from assets.
 */
package com.milavan.tmsx.app.android.module.homepage.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milavan.android.zpb.R;

public class MyWebViewActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_webview);
        webView = (WebView) findViewById(R.id.my_webview);
        init();
    }

    private void init(){

        webView.setPadding(0, 0, 0, 0);
        webView.setVerticalScrollBarEnabled(false);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(true);

        // File pages cannot read other file URLs or other origins, even though file access itself
        // is allowed above.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        // Page scripts reach the bridge methods under the name "SettingInterface".
        webView.addJavascriptInterface(new SettingJsInterface(this), "SettingInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the bundled pages load here, next to the bridge; other links open in the
                // browser.
                if (url.startsWith("file:///android_asset/")) {
                    webView.loadUrl(url);
                } else {
                    try {
                        // When no app can handle the link, the exception is printed and nothing
                        // opens.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Always true, so the WebView never follows a link by itself; asset pages load
                // only through the explicit loadUrl call above.
                return true;
            }
        });
        webView.loadUrl("file:///android_asset/common_question.html");

    }
}
