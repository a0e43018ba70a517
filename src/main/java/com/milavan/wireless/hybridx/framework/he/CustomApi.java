/*
 * Base class of He handlers. HeManager calls its @HeMethod methods with the call context. The
 * helpers here wrap data, or an error code and message, into the HxResultUtil JSON string and pass
 * it to the context's answer channel. The KeepAlive variants answer through the context's
 * keep-alive channel instead.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

/**
 * Base of every He domain class: answers a call in the shared envelope (HxResultUtil).
 */
public abstract class CustomApi {

    public void _success(IHybridContext context, JSONObject data) {
        context.onSuccess(HxResultUtil.formatSuccess(data));
    }

    public void _successKeepAlive(IHybridContext context, JSONObject data) {
        context.onSuccessKeepAlive(HxResultUtil.formatSuccess(data));
    }

    public void _failure(IHybridContext context, String code, String msg) {
        _failure(context, code, msg, null);
    }

    public void _failure(IHybridContext context, String code, String msg, JSONObject data) {
        context.onFailure(HxResultUtil.formatFailure(code, msg, data));
    }

    public void _failureKeepAlive(IHybridContext context, String code, String msg) {
        context.onFailureKeepAlive(HxResultUtil.formatFailure(code, msg, null));
    }

    /**
     * The call's params as JSON; an empty object when absent or not JSON.
     */
    public JSONObject _getParams(IHybridContext context) {
        // JsonUtil falls back to an empty JSONObject when the params are null or cannot be parsed,
        // so handlers can read fields without a null check.
        return new JsonUtil(context.getParams()).buildParamJSONObject();
    }

    public void handleHeApiException(HeApiException e, IHybridContext context) {
        // The exception's code and message become errorCode and errorMsg, with no data.
        _failure(context, e.getCode(), e.getMessage());
    }

    /**
     * Result of an Activity started through ActivityForResultUtil for a call of this domain.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, IHybridContext context) {
    }
}
