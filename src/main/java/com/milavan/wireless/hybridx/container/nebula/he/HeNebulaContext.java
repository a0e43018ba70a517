/*
 * Carries one He call from a Nebula page and routes its results back through the page's
 * H5BridgeContext. HeNebulaPlugin sets the bridge context before handing the object to HeManager.
 * Each callback converts the message string to JSON with JsonUtil before sending it.
 */
package com.milavan.wireless.hybridx.container.nebula.he;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.milavan.wireless.hybridx.framework.he.HybridContext;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

public class HeNebulaContext extends HybridContext {

    /**
     * Stays null until setH5BridgeContext runs; while it is null, every callback silently drops
     * its message.
     */
    private H5BridgeContext mH5BridgeContext;

    public void setH5BridgeContext(H5BridgeContext h5BridgeContext) {
        this.mH5BridgeContext = h5BridgeContext;
    }

    public HeNebulaContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        super(context, activity, domain, method, params, opts);
    }

    @Override
    public void onSuccess(String message) {
        // Success and failure are sent the same way; only the message content tells the page which
        // one happened.
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = JsonUtil.toJsonObject(message);
            mH5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    @Override
    public void onFailure(String message) {
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = JsonUtil.toJsonObject(message);
            mH5BridgeContext.sendBridgeResult(jsonObject);
        }
    }

    @Override
    public void onSuccessKeepAlive(String message) {
        // Keeps the page's callback alive so later results for the same call can still be
        // delivered.
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = JsonUtil.toJsonObject(message);
            mH5BridgeContext.sendBridgeResultWithCallbackKept(jsonObject);
        }
    }

    @Override
    public void onFailureKeepAlive(String message) {
        if (mH5BridgeContext != null) {
            JSONObject jsonObject = JsonUtil.toJsonObject(message);
            mH5BridgeContext.sendBridgeResultWithCallbackKept(jsonObject);
        }
    }

    @Override
    public String containerType() {
        return "nebula";
    }
}
