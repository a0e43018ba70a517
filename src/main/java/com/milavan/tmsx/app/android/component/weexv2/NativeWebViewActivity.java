/*
 * Hosts a WebView that starts with cleared browsing state and loads the URL from the "url" intent
 * extra. onCreate runs in a fixed order: bind views and apply settings, wipe history, cache, form
 * data, saved credentials and cookies, turn cookie acceptance back on, install the JavaScript
 * bridge and the clients, then load and report the URL. The toolbar up arrow and the back key both
 * go through goBack. That method walks WebView history and closes the activity when there is none
 * or when back is pressed twice quickly on an unchanged URL. mWebView is public so the bridge can
 * post script results into it.
 */
package com.milavan.tmsx.app.android.component.weexv2;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.component.statusbar.StatusBar;
import com.milavan.tmsx.app.android.ut.TmsUtConstants;
import com.milavan.wireless.divine.sdk.tool.SlsStatTool;

public class NativeWebViewActivity extends AppCompatActivity {
    public WebView mWebView;
    /**
     * Time in milliseconds within which a second back press on the same URL closes the activity
     * instead of navigating back again.
     */
    private static final long DOUBLE_BACK_INTERVAL = 1500;
    /**
     * Time of the last back press that navigated back. It is 0 until the first such press, so the
     * first press can never count as a quick repeat.
     */
    private long mLastBackPressTime = 0;
    /**
     * Null until loadUrl fills it from the intent; once set, later loadUrl calls reuse it instead
     * of reading the intent again.
     */
    private String mUrl;
    private String mCurrentUrl = "";
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_webview_activity);
        StatusBar.setStatusBarLightMode(this, Color.WHITE);
        setUpView();
        // Must follow setUpView because clearWebViewData does nothing while mWebView is null. It
        // comes before syncCookies so acceptance is turned on for an already emptied cookie store,
        // and loading comes last so the first page sees the cleared state and the bridge.
        clearWebViewData();
        syncCookies();
        setUpListener();
        loadUrl();
    }


    /**
     * Drops back/forward history, the cache including disk files, form data, saved HTTP auth
     * credentials and every cookie, so each launch starts without earlier session state.
     * removeAllCookies runs without a callback, and flush writes the empty store to persistent
     * storage.
     */
    private void clearWebViewData() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.clearFormData();
            WebViewDatabase instance = WebViewDatabase.getInstance(this);
            instance.clearUsernamePassword();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        }
    }

    /**
     * Only enables cookie acceptance and flushes; no cookie values are added, so the page starts
     * with the empty store left by clearWebViewData.
     */
    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.flush();
    }

    private void setUpView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress);
        mToolbar = findViewById(com.milavan.sdk.base.R.id.toolbar);
        mToolbarTitle = findViewById(com.milavan.sdk.base.R.id.toolbar_title);
        // 支持返回icon
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//显示返回箭头
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        // The navigation icon exists only after setSupportActionBar and setDisplayHomeAsUpEnabled.
        // It is tinted here with SRC_ATOP, which keeps the arrow's shape and replaces its color.
        Drawable upArrow = mToolbar.getNavigationIcon();
        if (upArrow != null) {
            upArrow.setColorFilter(getResources().getColor(R.color.cancel_black), PorterDuff.Mode.SRC_ATOP);
        }
        initWebView(mWebView);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the up arrow through the same history-aware goBack as the back key instead of
        // finishing directly.
        if (item.getItemId() == android.R.id.home) {
            //goback
            goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpListener() {
        setWebViewListener();
    }

    private void setWebViewListener() {
        NativeWebViewBridge jsBridge = new NativeWebViewBridge(this);
        // Pages call the bridge's @JavascriptInterface methods through the global name
        // NativeWebViewBridge; it is added before the first load, so the initial page already sees
        // it.
        mWebView.addJavascriptInterface(jsBridge, "NativeWebViewBridge");
        // Remote debugging of page contents is enabled only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
                request.getOrigin();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirming at once and returning true marks the alert as handled, so page alerts
                // show no dialog and never leave the script waiting.
                result.confirm();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the toolbar keeps the previous title until the page
                // provides one.
                if (!TextUtils.isEmpty(title) && mToolbarTitle != null) {
                    mToolbarTitle.setText(title);
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears with the current value for any lower
                // progress, so every new navigation shows it again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }


            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, true, true);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

        });


    }


    private void loadUrl() {
        // On the call from onCreate mUrl is still null, so the next branch reads the intent extra
        // and stores it. When neither holds a URL, nothing is loaded.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else if (!TextUtils.isEmpty(mUrl = getIntent().getStringExtra("url"))) {
            mWebView.loadUrl(mUrl);

        }
        // The report is sent even when no URL was found, in which case mUrl is null or empty.
        SlsStatTool.reportSls("", TmsUtConstants.Sls.SLS_NATIVE_WEBVIEW, true, "", mUrl, null);
    }


    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the default handling never closes the activity; goBack decides
        // between navigating and finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: at t=0 the page is A and history exists, so A and 0 are stored and the view goes
     * back. If the view is still on A at t=1000, for example because a redirect returned to it, A
     * matches and 1000 < 1500, so the activity finishes. A null URL is compared as the empty
     * string.
     */
    public void goBack() {
        String currentUrl = mWebView.getUrl();
        if (currentUrl == null) {
            currentUrl = "";
        }
        if (!mWebView.canGoBack()) {
            //没有历史记录，退出
            finish();
            return;
        } else {
            //url未变化且1500毫秒内再次按下返回键，则退出
            if (currentUrl.equals(mCurrentUrl) && System.currentTimeMillis() - mLastBackPressTime < DOUBLE_BACK_INTERVAL) {
                finish();
                return;
            }
        }
        // URL and time are recorded only on presses that navigate back, so the next press is
        // measured against them.
        mCurrentUrl = currentUrl;
        mLastBackPressTime = System.currentTimeMillis();
        mWebView.goBack();
    }

    private String getPreviousUrl() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebBackForwardList historyList = mWebView.copyBackForwardList();
            int index = historyList.getCurrentIndex();
            if (index > 0) {
                WebHistoryItem item = historyList.getItemAtIndex(index - 1);
                return item.getUrl();
            }
        }
        return null;
    }


    /**
     * Settings are applied before any page loads: DOM storage, a wide viewport with overview
     * scaling so pages fit the screen width, JavaScript, and file access for the view itself.
     */
    private void initWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        //允许访问文件
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(true);

        // Pages loaded from file URLs may not read other file URLs or content from any other
        // origin.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转
                mWebView.loadUrl(url);
                return true;
            }
        });
    }
}
