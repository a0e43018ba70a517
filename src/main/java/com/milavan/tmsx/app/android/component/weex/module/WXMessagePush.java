/*
 * Relays messages from the LinkIot client to a Weex script. registerMessagePush stores the script
 * callback and subscribes this module, and each arriving message is passed on as a successful
 * WXResponse whose data is the raw message string. unRegisterMessagePush unsubscribes and drops
 * the callback.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.android.linkiot.LinkIot;
import com.milavan.android.linkiot.LinkMessageCallback;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXMessagePush extends WXModule implements LinkMessageCallback {

    private static final String TAG = "WXMessagePush";

    private JSCallback mJSCallback;

    @JSMethod
    public void registerMessagePush(JSCallback callback) {
        LogUtil.d(TAG, "registerMessagePush");
        // A later registration replaces the stored callback.
        mJSCallback = callback;
        LinkIot.getInstance().addMessageCallback(this);
    }

    @JSMethod
    public void unRegisterMessagePush() {
        LogUtil.d(TAG, "unRegisterMessagePush");
        LinkIot.getInstance().removeMessageCallback(this);
        mJSCallback = null;
    }

    @Override
    public void onMessageArrived(String message) {
        LogUtil.d(TAG, "onMessageArrived, message: " + message);
        if (mJSCallback != null) {
            WXResponse res = new WXResponse(true);
            res.data = message;
            // invokeAndKeepAlive keeps the same callback usable for every later message, unlike
            // invoke.
            mJSCallback.invokeAndKeepAlive(res);
        }
    }
}
