// Stand-in for the HybridX WindVane container: an activity showing the "pageUrl" extra in a WindVane WebView under the action bar.
package com.android.hxcontainer.container.windvane;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.hxcontainer.container.HybridxContainerManager;
import com.android.hxcontainer.container.IContainer;
import com.android.hxcontainer.lifecycle.HybridxLifeCycleManager;

import java.util.HashMap;
import java.util.Map;

public class HxWVContainerActivity extends AppCompatActivity implements IContainer {

    public static final String KEY_PAGE_URL = "pageUrl";
    public static final String KEY_ROUTE_KEY = "routeKey";
    public static final String KEY_PAGE_NAME = "pageName";
    public static final String EVENT_BACK = "back";

    /** Told when a right item of the navigation bar is tapped. */
    public interface OnNavigationItemClickListener {
        void onClick(JSONObject item);
    }

    private WVWebView mWebView;
    private boolean mInterceptBack;
    private JSONArray mRightItems = new JSONArray();
    private OnNavigationItemClickListener mRightItemsListener;
    private long mLoadStart;
    private boolean mLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WVWebView(this);
        WVWebViewClient client = new WVWebViewClient(this);
        client.extraWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadStart = SystemClock.uptimeMillis();
                mLoadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!mLoadFailed) {
                    HybridxLifeCycleManager.getInstance().onRenderSuccess(HxWVContainerActivity.this,
                            SystemClock.uptimeMillis() - mLoadStart);
                }
                if (TextUtils.isEmpty(getTitle()) && !TextUtils.isEmpty(view.getTitle())) {
                    setNavTitleText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mLoadFailed = true;
                HybridxLifeCycleManager.getInstance().onRenderException(HxWVContainerActivity.this,
                        String.valueOf(errorCode), description);
            }
        };
        mWebView.setWebViewClient(client);
        setContentView(mWebView);
        setTitle("");
        HybridxLifeCycleManager.getInstance().onCreate(this);
        String url = getPageUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    public WVWebView getWebView() {
        return mWebView;
    }

    public void setNavTitleText(String title) {
        setTitle(title == null ? "" : title);
    }

    public void setNavBarShow(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /** While set, back goes to the page as a "back" event instead of closing the page. */
    public void setInterceptBack(boolean intercept) {
        mInterceptBack = intercept;
    }

    /** Items {image, text, action}; a tap goes to the listener, or to the page as the item's action event. */
    public void setNavigationRightItems(JSONArray items, OnNavigationItemClickListener listener) {
        mRightItems = items == null ? new JSONArray() : items;
        mRightItemsListener = listener;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < mRightItems.size(); i++) {
            JSONObject item = mRightItems.getJSONObject(i);
            String text = item.getString("text");
            MenuItem menuItem = menu.add(Menu.NONE, i, i, TextUtils.isEmpty(text) ? item.getString("action") : text);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int index = menuItem.getItemId();
        if (index >= 0 && index < mRightItems.size()) {
            JSONObject item = mRightItems.getJSONObject(index);
            if (mRightItemsListener != null) {
                mRightItemsListener.onClick(item);
            } else {
                String action = item.getString("action");
                if (!TextUtils.isEmpty(action)) {
                    Map<String, Object> params = new HashMap<>(item);
                    HybridxContainerManager.getInstance().postEvent(this, this, action, params);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        if (mInterceptBack) {
            HybridxContainerManager.getInstance().postEvent(this, this, EVENT_BACK, new HashMap<String, Object>());
            mWebView.fireEvent(EVENT_BACK, "{}");
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        for (Object plugin : mWebView.getJsObjects()) {
            if (plugin instanceof WVApiPlugin) {
                ((WVApiPlugin) plugin).onResume();
            }
        }
        HybridxLifeCycleManager.getInstance().onAppear(this);
    }

    @Override
    protected void onPause() {
        HybridxLifeCycleManager.getInstance().onDisappear(this);
        for (Object plugin : mWebView.getJsObjects()) {
            if (plugin instanceof WVApiPlugin) {
                ((WVApiPlugin) plugin).onPause();
            }
        }
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Object plugin : mWebView.getJsObjects()) {
            if (plugin instanceof WVApiPlugin) {
                ((WVApiPlugin) plugin).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (Object plugin : mWebView.getJsObjects()) {
            if (plugin instanceof WVApiPlugin) {
                ((WVApiPlugin) plugin).onDestroy();
            }
        }
        mWebView.destroy();
        HybridxLifeCycleManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public String getRouteKey() {
        return getIntent().getStringExtra(KEY_ROUTE_KEY);
    }

    @Override
    public String getPageUrl() {
        return getIntent().getStringExtra(KEY_PAGE_URL);
    }

    @Override
    public String getPageName() {
        String name = getIntent().getStringExtra(KEY_PAGE_NAME);
        return TextUtils.isEmpty(name) ? "default_name" : name;
    }

    @Override
    public String getContainerName() {
        return "windvane";
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }
}
