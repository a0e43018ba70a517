/*
 * Carries one He call from a Weex page and returns results through the page's JSCallback.
 * HeWeexPlugin sets that callback before passing the context to HeManager.
 */
package com.milavan.wireless.hybridx.container.weex.he;

import android.app.Activity;
import android.content.Context;

import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.taobao.weex.bridge.JSCallback;

public class HeWeexContext extends HybridContext {

    /**
     * Null until setJSCallback runs; while it is null, every callback drops its message.
     */
    private JSCallback mJSCallback;

    public void setJSCallback(JSCallback JSCallback) {
        this.mJSCallback = JSCallback;
    }

    public HeWeexContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    @Override
    public void onSuccess(String message) {
        // Success and failure both invoke the same callback; only the message distinguishes them.
        if (mJSCallback != null) {
            mJSCallback.invoke(message);
        }
    }

    @Override
    public void onFailure(String message) {
        if (mJSCallback != null) {
            mJSCallback.invoke(message);
        }
    }

    @Override
    public void onSuccessKeepAlive(String message) {
        if (mJSCallback != null) {
            // invokeAndKeepAlive keeps the callback usable for later messages, unlike invoke.
            mJSCallback.invokeAndKeepAlive(message);
        }
    }

    @Override
    public void onFailureKeepAlive(String message) {
        if (mJSCallback != null) {
            mJSCallback.invokeAndKeepAlive(message);
        }
    }

    @Override
    public String containerType() {
        return "weex";
    }
}
