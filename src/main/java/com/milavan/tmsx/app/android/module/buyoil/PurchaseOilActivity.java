/*
 * Hosts a third-party oil-purchase web page. A stored consent flag decides whether the consent
 * panel is shown first or an auth code is requested right away. The page address comes from the
 * "url" query parameter of the launching Intent's data URI, and the fetched auth code is appended
 * to it before loading. The WebView exposes OilJsObject as "czb" for navigation. It hands weixin
 * and alipay scheme links to installed apps, and the back key walks the page history before
 * closing the activity.
 */
package com.milavan.tmsx.app.android.module.buyoil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.milavan.android.login.util.SpUtil;
import com.milavan.android.zpb.R;
import com.milavan.wireless.hybridx.cpt.toast.HxToast;

public class PurchaseOilActivity extends Activity {

    /**
     * SpUtil key for the persisted consent. Once the user agrees it is set to true, so later
     * launches skip the consent panel.
     */
    private static final String TUANYOU_AUTHORITARIAN = "tuanyou_authoritarian";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private Button mAgreeBtn;
    private Button mDisagreeBtn;
    private LinearLayout mAuthLayout;
    public static final String TUANYOU_TEMP_URL = "url";
    /**
     * Final address loaded into the WebView, set only after an auth code arrives.
     */
    private String mUrl;
    private String mTempUrl;
    private Boolean isAuthorized;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_oil_activity);
        setUpView();
        setUpListener();
        // Must run before the auth request, because the success callback needs mTempUrl to build
        // mUrl.
        initTempUrl();

        isAuthorized = SpUtil.getInstance().getBoolean(TUANYOU_AUTHORITARIAN, false);
        if (isAuthorized) {
            requestAuthCode();
        } else {
            showAuthLayout();
        }
    }

    private void setUpView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress);
        mAuthLayout = findViewById(R.id.auth_layout);
        mAgreeBtn = findViewById(R.id.agree_button);
        mDisagreeBtn = findViewById(R.id.disagree_button);
        initWebView(mWebView);
    }

    private void setUpListener() {
        // Agreeing persists consent, switches from the consent panel to the web view, and then
        // fetches the auth code.
        mAgreeBtn.setOnClickListener((v) -> {
            SpUtil.getInstance().putBoolean(TUANYOU_AUTHORITARIAN, true);
            showOilPage();
            requestAuthCode();
        });
        mDisagreeBtn.setOnClickListener((v) -> finish());
        setWebViewListener();
    }

    private void requestAuthCode() {
        OilAuthCodeRequest oilAuthCodeRequest = new OilAuthCodeRequest();
        oilAuthCodeRequest.requestAuthCode(new OilAuthCodeRequest.OnRequestAuthCodeListener() {

            @Override
            public void onRequestAuthCodeSucceed(String authCode) {
                // The callbacks come from the HTTP layer, so the UI work is moved onto the main
                // thread.
                runOnUiThread(() -> {
                    // If either the page address or the code is empty, nothing loads and the
                    // screen keeps its current state.
                    if (!TextUtils.isEmpty(mTempUrl) && !TextUtils.isEmpty(authCode)) {
                        // The code is appended with "&", which assumes the page address already
                        // has a query. For example, "...?a=1" with the code "abc" becomes
                        // "...?a=1&authCode=abc".
                        mUrl = mTempUrl + "&authCode=" + authCode;
                        loadUrl();
                    }
                });
            }

            @Override
            public void onRequestAuthCodeFailed(String errorMsg) {
                runOnUiThread(() -> {
                    // Any failure, including a missing signing secret, shows the message and
                    // closes the activity.
                    HxToast.makeToast(PurchaseOilActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    PurchaseOilActivity.this.finish();
                });
            }
        });
    }

    private void initTempUrl() {
        // With no data URI, mTempUrl stays null and the page is never loaded.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //获取您想要的参数
            mTempUrl = uri.getQueryParameter(TUANYOU_TEMP_URL);
        }
    }

    private void showAuthLayout() {
        mWebView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mAuthLayout.setVisibility(View.VISIBLE);
    }

    private void showOilPage() {
        mWebView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mAuthLayout.setVisibility(View.GONE);
    }

    private void setWebViewListener() {
        OilJsObject jsObject = new OilJsObject(this);
        // The page reaches OilJsObject through the global name "czb", so it can call
        // startNavigate.
        mWebView.addJavascriptInterface(jsObject, "czb");
        //设置Debug环境，方便调试
        WebView.setWebContentsDebuggingEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 means the load has finished. Any lower value shows the bar again with the
                // current progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
            }

            //通过WebChromeClient可以监听定位事件
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 通过callback设置该origin的权限
                callback.invoke(origin, true, true);
                // The invoke call above already granted access and asked the WebView to remember
                // it.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 微信加载不出来，加载出来系统级的应用的h5的处理方式
                Log.e("url=", url);
                // WeChat and Alipay scheme links cannot be shown in the WebView, so they are sent
                // as ACTION_VIEW intents. When no app handles them, startActivity throws, the
                // catch shows a toast, and the link is still consumed.
                if (url.startsWith("weixin://") || isHaveAliPayLink(url)) {
                    //加载的url是微信、支付宝，就打开本机应用来处理
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PurchaseOilActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }

                    return true;
                }
                // Every other URL follows the default WebViewClient behaviour.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadUrl() {
        mWebView.loadUrl(mUrl);
    }


    /**
     * 判断url链接中，是否含有支付宝链接
     */
    private boolean isHaveAliPayLink(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("alipays:") || url.startsWith("alipay"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed here. The default handling below is reached only for
        // other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        // Steps back through the page history first, and finishes the activity only when no
        // history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
        }else {
            finish();
        }
    }


    /**
     * Runs from setUpView before any listener is set or any URL is loaded, so these settings apply
     * to the first page.
     */
    private void initWebView(WebView mWebView) {
        WebSettings settings = mWebView.getSettings();
        //设置JS可用，饿！你说重要不重要？？
        settings.setJavaScriptEnabled(true);
        //打开JS弹窗，有的H5可能会用到
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许访问文件，根据应用的需求设置
        settings.setAllowFileAccess(true);
        //WebView缩小以适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 是否支持页面放大缩小
        settings.setSupportZoom(true);
        // 是否显示缩放按钮
        settings.setBuiltInZoomControls(true);
        // 广泛的支持ViewPort
        settings.setUseWideViewPort(true);
        // 自动支持多窗口处理
        settings.setSupportMultipleWindows(true);
        //开启存储
        settings.setAppCacheEnabled(true);
        //开启数据库
        settings.setDomStorageEnabled(true);
        //开启地理定位
        settings.setGeolocationEnabled(true);
        //最大的缓存
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        //插件可用
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //编码
        settings.setDefaultTextEncodingName("utf-8");
        //设置UA
        settings.setUserAgentString("chengyunAndroid");
        // Passing true also deletes the disk cache, so each launch starts without cached page
        // resources.
        mWebView.clearCache(true);
    }
}
