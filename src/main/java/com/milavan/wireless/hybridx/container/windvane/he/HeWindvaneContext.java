/*
 * Adapts a HybridContext request to WindVane: the result methods pass the result string to the
 * WVCallBackContext that HeWindvanePlugin attaches, and containerType reports "windvane" to the
 * shared framework code.
 */
package com.milavan.wireless.hybridx.container.windvane.he;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.wireless.hybridx.framework.he.HybridContext;

public class HeWindvaneContext extends HybridContext {

    /**
     * Attached after construction by setWVCallBackContext; while it is null, every result method
     * silently drops its result.
     */
    private WVCallBackContext mWVCallBackContext;

    public HeWindvaneContext(Context context, Activity pageContext, String domain, String method, String params, String opts) {
        super(context, pageContext, domain, method, params, opts);
    }

    public void setWVCallBackContext(WVCallBackContext wvCallBackContext) {
        mWVCallBackContext = wvCallBackContext;
    }

    @Override
    public void onSuccess(String result) {
        if (mWVCallBackContext != null){
            mWVCallBackContext.success(result);
        }
    }

    @Override
    public void onFailure(String result) {
        if (mWVCallBackContext != null){
            mWVCallBackContext.success(result);
        }
    }

    /**
     * The keep-alive variants call successAndKeepAlive instead of success.
     */
    @Override
    public void onSuccessKeepAlive(String result) {
        if (mWVCallBackContext != null){
            mWVCallBackContext.successAndKeepAlive(result);
        }
    }

    @Override
    public void onFailureKeepAlive(String result) {
        if (mWVCallBackContext != null){
            mWVCallBackContext.successAndKeepAlive(result);
        }
    }

    @Override
    public String containerType() {
        return "windvane";
    }
}
