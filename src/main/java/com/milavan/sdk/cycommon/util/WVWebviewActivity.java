/*
 * Hosts a WindVane web view fragment inside a toolbar activity, configured from query parameters
 * of the URL passed in the intent extras. startPage builds the intent. onCreate reads the URL,
 * decides whether the title bar is shown and how back behaves, derives a page name from the URL
 * path, and then attaches the fragment and its web view client. The page name is shared by the
 * start/stop lifecycle reporting and by the load-timing statistics sent from the client callbacks.
 */
package com.milavan.sdk.cycommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.milavan.sdk.base.R;
import com.milavan.wireless.divine.sdk.life.LifecycleManager;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;

import java.util.HashMap;
import java.util.Map;

public class WVWebviewActivity extends AppCompatActivity {

    /**
     * When this query parameter is false the action bar is hidden; when it is absent the bar is
     * shown.
     */
    private static final String SHOW_H5_TITLE = "showH5Title";

    public static void startPage(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WVWebViewFragment.URL, url);

        Intent intent = new Intent();
        // NEW_TASK lets the call work when context is not an Activity, such as an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, WVWebviewActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Found or created in initWebView; onBackPressed delegates to it.
     */
    private MyWVWebViewFragment fragment = null;
    private boolean isShowActionBar = true;
    private String url;
    private String pageName;
    /**
     * Read from the canSwipeBack query parameter, default true. When false, a back press the
     * fragment does not consume leaves the activity open.
     */
    private boolean mCanSwipeBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cn_webview_fragementcontainer);
        // Requires extras that hold the URL under WVWebViewFragment.URL, as startPage supplies
        // them.
        Bundle bundle = getIntent().getExtras();
        Uri uri = Uri.parse(bundle.getString(WVWebViewFragment.URL));
        // getBooleanQueryParameter treats "false" or "0", ignoring case, as false, and returns the
        // default true when the parameter is missing.
        isShowActionBar = uri.getBooleanQueryParameter(SHOW_H5_TITLE, true);
        // Must run after isShowActionBar is set, because initTitleBar ends by showing or hiding
        // the bar from that field.
        initTitleBar();
        mCanSwipeBack = uri.getBooleanQueryParameter("canSwipeBack", true);
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            // Example: the path /trade/detail gives pageName "page_trade_detail". With no path,
            // pageName stays null, and onStart, onStop and the statistics then receive null.
            pageName = "page" + path.replace("/", "_");
        }
        initWebView(bundle);

    }

    private void initTitleBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Installs the layout's Toolbar as the support action bar, so getSupportActionBar below
        // returns it.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The title comes from a separate "title" extra, not from the URL. startPage never sets
        // it, so pages opened that way start with an empty title.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("");
        } else {
            setTitle(title);
        }


        showNavigationBar(isShowActionBar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so each visible period is reported with the same pageName.
        UTStatTool.pageAppear(this, pageName);
        LifecycleManager.appear(pageName, null);
    }


    @Override
    protected void onStop() {
        super.onStop();
        UTStatTool.pageDisAppear(this);
        LifecycleManager.disappear(pageName, null, null);
    }

    public void showNavigationBar(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        if (!show) {
            actionBar.hide();
        } else {
            actionBar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Only the up arrow closes the page, yet every item is reported as handled by returning
        // true.
        if (id == android.R.id.home) {
            finish();
        }

        return true;

    }

    private void initWebView(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();


        // Reuses a fragment the manager has already restored into the container after recreation,
        // so a second one is not added. The client below is set on whichever instance is used.
        fragment = (MyWVWebViewFragment) fm.findFragmentById(R.id.browser_fragment_layout);
        if (fragment == null) {
            fragment = new MyWVWebViewFragment(WVWebviewActivity.this);
            // The activity's extras become the fragment arguments, which carry the URL to load.
            fragment.setArguments(bundle);
            ft.add(R.id.browser_fragment_layout, fragment);
            ft.commit();
        }

        /**

         * Get webviewClient and provide to fragment
         */
        WVWebViewClient client = new WVWebViewClient(WVWebviewActivity.this) {

            // Set when a page starts loading; a finish or error later reports the milliseconds
            // elapsed since then. If no start was seen, it stays 0 and costTime becomes the raw
            // current time.
            long startTime = 0;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startTime = System.currentTimeMillis();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reporting errors are caught and printed, so statistics never interrupt the load
                // callbacks.
                try {
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("costTime", String.valueOf(System.currentTimeMillis() - startTime));
                    ext.put("pageName", pageName);
                    ext.put("eventType", "HxWindvane");
                    WeexStatTool.hitPageLoadSuccess(url, ext);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errCode, String errInfo, String failingUrl) {
                super.onReceivedError(webView, errCode, errInfo, failingUrl);
                try {
                    Map<String, String> ext = new HashMap<String, String>();
                    ext.put("costTime", String.valueOf(System.currentTimeMillis() - startTime));
                    ext.put("pageName", pageName);
                    ext.put("eventType", "HxWindvane");
                    // Sends the failing URL, the error code as text and the message, using the
                    // same ext keys as the success report.
                    WeexStatTool.hitPageLoadError(failingUrl, String.valueOf(errCode), errInfo, ext);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        };
        // This extra client only overrides SSL errors. The handler is cancelled, so a page with a
        // certificate error is not loaded.
        client.extraWebViewClient = new WVWebViewClient(this) {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }
        };

        // The client is attached on every onCreate, including when the fragment was reused from
        // the manager.
        fragment.setWebViewClient(client);

    }

    /**
     * Public and static with a no-arg constructor, so the fragment manager can re-create it after
     * recreation. Fresh instances use the Activity constructor.
     */
    public static class MyWVWebViewFragment extends WVWebViewFragment {

        public MyWVWebViewFragment() {
            super();
        }

        public MyWVWebViewFragment(Activity activity) {
            super(activity);
        }

        private WVWebView mWVWebView;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            WebView webView = getWebView();
            // Settings are applied only when the fragment's web view is a WVWebView; otherwise its
            // defaults remain.
            if (webView instanceof WVWebView) {
                mWVWebView = (WVWebView) webView;
                mWVWebView.setPadding(0, 0, 0, 0);
                mWVWebView.setVerticalScrollBarEnabled(false);
                // Overview mode together with a wide viewport scales pages to fit the screen
                // width. JavaScript is enabled for the loaded pages.
                mWVWebView.getSettings().setLoadWithOverviewMode(true);
                mWVWebView.getSettings().setUseWideViewPort(true);
                mWVWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                mWVWebView.getSettings().setJavaScriptEnabled(true);
                mWVWebView.getSettings().setSavePassword(true);
            }
        }
    }


    @Override
    public void onBackPressed() {
        //fragment是否处理了back键
        if (fragment != null) {
            // Finishes only when the fragment did not consume back and swipe-back is allowed. With
            // fragment null, back does nothing, because super.onBackPressed is never called.
            if (!fragment.onBackPressed() && mCanSwipeBack) {
                finish();
            }
        }
    }

}
