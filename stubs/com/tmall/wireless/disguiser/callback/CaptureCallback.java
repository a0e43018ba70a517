// Stand-in for the debug network-mock tool: passes an mtop response on and uploads the call with it to the QA server.
package com.tmall.wireless.disguiser.callback;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DGDataManager;

import java.nio.charset.Charset;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Interceptor;

public class CaptureCallback extends RecordingCallback {
    private final JSONObject jsonData;
    private final boolean isMtop;
    private final long startTime;

    public CaptureCallback(Interceptor.Chain chain, JSONObject jsonData, boolean isMtop, long startTime) {
        super(chain.callback());
        this.jsonData = jsonData;
        this.isMtop = isMtop;
        this.startTime = startTime;
    }

    @Override
    public void onFinish(DefaultFinishEvent event) {
        deliver(responseBody);
        jsonData.put("responseCode", event == null ? responseCode : event.getHttpCode());
        jsonData.put("responseHeader", responseHeader);
        jsonData.put("responseBody", isMtop ? new String(responseBody, Charset.forName("utf-8")) : "");
        jsonData.put("costTime", System.currentTimeMillis() - startTime);
        DGDataManager.uploadDataV1(jsonData.toJSONString());
        target.onFinish(event);
    }
}
