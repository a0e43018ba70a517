/*
 * Opens a URL in a WindVane web view and checks every page start for the awaited query parameter.
 * The first hit is delivered once, and then the activity closes. An activation token goes to
 * doSsoLogin; any other result goes to the static listener set by openUrlForResult. Leaving
 * without a hit reports a cancel: by local broadcast for activation, to the listener otherwise.
 * Only one listener is kept, so a second openUrlForResult replaces the first.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.WVWebViewClient;
import android.text.TextUtils;
import android.webkit.WebView;

import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.exception.ActivateAccount;

/**
 * Account web pages (activation, account deletion, Alipay authorization, ...) in a WindVane web
 * view, so the pages reach the SDK's JS bridge. A page ends its job by loading a URL that carries
 * the awaited result parameter: "cnToken" for an account activation, or the one given to
 * {@link #openUrlForResult}.
 */
public class WebViewActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_RESULT_PARAM = "resultParam";
    private static final String ACTIVATE_RESULT_PARAM = "cnToken";

    /** What a page opened for a result hands back. */
    public interface PageResultListener {
        void onResult(Uri resultUrl);

        void onCancel();
    }

    /**
     * Static so it carries over from openUrlForResult to the new activity. It is cleared after one
     * result or cancel.
     */
    private static PageResultListener sPageResultListener;

    /**
     * Keeps later pages that also carry the parameter from delivering again, and tells onDestroy
     * not to report a cancel.
     */
    private boolean mResultDelivered;

    /**
     * A plain open waits for cnToken, so every page opened this way is handled as an activation.
     */
    public static void openUrl(Context context, String url, String title) {
        start(context, url, title, ACTIVATE_RESULT_PARAM);
    }

    /** Opens the page; the first URL the page loads with resultParam set is handed to listener. */
    public static void openUrlForResult(Context context, String url, String title, String resultParam,
                                        PageResultListener listener) {
        sPageResultListener = listener;
        start(context, url, title, resultParam);
    }

    private static void start(Context context, String url, String title, String resultParam) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_RESULT_PARAM, resultParam);
        // Starting from a context that is not an activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String resultParam = getIntent().getStringExtra(EXTRA_RESULT_PARAM);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WVWebView webView = new WVWebView(this);
        webView.setWebViewClient(new WVWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Uri uri = Uri.parse(url);
                // Checked at page start, so redirects count too. Non-hierarchical URIs such as
                // mailto are skipped because getQueryParameter throws on them, and an empty value
                // does not count.
                if (!mResultDelivered && resultParam != null && uri.isHierarchical()
                        && !TextUtils.isEmpty(uri.getQueryParameter(resultParam))) {
                    deliverResult(resultParam, uri);
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    private void deliverResult(String resultParam, Uri uri) {
        mResultDelivered = true;
        // Activation goes straight to SSO login with the token value and never reaches the
        // listener.
        if (ACTIVATE_RESULT_PARAM.equals(resultParam)) {
            ActivateAccount.doSsoLogin(uri.getQueryParameter(ACTIVATE_RESULT_PARAM));
        } else if (sPageResultListener != null) {
            sPageResultListener.onResult(uri);
            sPageResultListener = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a real finish counts as leaving. A destroy for a configuration change, where
        // isFinishing is false, reports nothing.
        if (!mResultDelivered && isFinishing()) {
            if (ACTIVATE_RESULT_PARAM.equals(getIntent().getStringExtra(EXTRA_RESULT_PARAM))) {
                // A pending account activation counts as cancelled; nothing listens otherwise.
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(new Intent(CNLoginAction.CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL.name()));
            } else if (sPageResultListener != null) {
                sPageResultListener.onCancel();
                sPageResultListener = null;
            }
        }
    }
}
