/*
 * Fetches the authorization page URL on a new thread, then on the main thread opens it through
 * WebViewActivity.openUrlForResult. The URL that comes back is read for auth_code, target_id and
 * scope and passed on as an AlipayAuthorizeResult. authorize takes its URL from a UrlSource, so
 * other callers can plug in a different request and reuse the threading and result handling. A
 * failed fetch reaches listener.onError instead, also on the main thread.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.model.AlipayAuthorizeListener;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;

/**
 * Alipay authorization of the user: the back-end gives the authorization page, the user agrees
 * there, and the page comes back with auth_code, target_id and scope in its URL.
 */
public class AlipayAuthorizeHelper {

    static final String TITLE = "支付宝授权";
    static final String AUTH_CODE = "auth_code";

    /**
     * A blocking URL source that runs on the worker thread and signals failure by throwing
     * NetworkRequestException.
     */
    interface UrlSource {
        String get() throws NetworkRequestException;
    }

    public static void notifyAlipayAuthorize(final Activity activity, final AlipayAuthorizeListener listener) {
        authorize(activity, new UrlSource() {
            @Override
            public String get() throws NetworkRequestException {
                return MtopCNRequest.syncRequestAlipayAuthorizeUrl();
            }
        }, listener);
    }

    /** Fetches the page off the main thread and opens it; the listener runs on the main thread. */
    static void authorize(final Activity activity, final UrlSource source, final AlipayAuthorizeListener listener) {
        // Created here so that both the page and the error reach the listener on the main looper,
        // where the web screen can be started.
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread for every call: each authorization runs its own fetch, with no pool or
        // reuse.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String url = source.get();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            open(activity, url, listener);
                        }
                    });
                } catch (final NetworkRequestException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(toCode(e.getCode()), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private static void open(Activity activity, String url, final AlipayAuthorizeListener listener) {
        WebViewActivity.openUrlForResult(activity, url, TITLE, AUTH_CODE, new WebViewActivity.PageResultListener() {
            @Override
            public void onResult(Uri resultUrl) {
                // A query parameter missing from the result URL comes through as null in the
                // result.
                listener.onSuccess(new AlipayAuthorizeResult(resultUrl.getQueryParameter(AUTH_CODE),
                        resultUrl.getQueryParameter("target_id"), resultUrl.getQueryParameter("scope")));
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /**
     * Converts the exception's string code to an int. Null or non-numeric text, such as "TIMEOUT",
     * gives -1.
     */
    private static int toCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
