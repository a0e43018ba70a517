/*
 * Holds a context and optional base and business JSON objects, and serialises them into one JSON
 * body on demand.
 */
package com.milavan.common.realtimelog;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

/**
 * One log event: the base info (device, app, container) and the page's business info. Without a
 * base info the one built from the context is sent.
 */
public class RealTimeLogEvent {
    private final Context context;
    private JSONObject baseInfo;
    private JSONObject bizInfo;

    public RealTimeLogEvent(Context context) {
        this.context = context;
    }

    public void setBaseInfo(JSONObject baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setBizInfo(JSONObject bizInfo) {
        this.bizInfo = bizInfo;
    }

    /**
     * UTF-8 JSON {"baseInfo":{...},"bizInfo":{...}} sent over the log channel.
     */
    public byte[] payload() {
        JSONObject body = new JSONObject();
        // A missing base info is rebuilt on every call, so its timestamp is the time the payload
        // was built. A missing bizInfo becomes {}.
        body.put("baseInfo", baseInfo != null ? baseInfo : JSON.toJSON(new RealTimeLogBaseInfo(context)));
        body.put("bizInfo", bizInfo != null ? bizInfo : new JSONObject());
        // Returns the compact JSON text encoded as UTF-8 bytes.
        return body.toJSONString().getBytes(Charset.forName("UTF-8"));
    }
}
