/*
 * CustomCpt uses this slot to send events to JS, to answer a JS method call through the Callback
 * it received, and to reach the Context.
 */
package com.milavan.wireless.hybridx.framework.nativex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * What a container's native-view slot offers the CustomCpt it hosts.
 */
public interface INativeXCpt {

    interface Callback {
        void onResult(JSONObject resultData);
    }

    void _sendEvent2Js(String domain, JSONObject params);

    void _callback2Js(Callback callback, JSONObject params);

    Context _getContext();
}
