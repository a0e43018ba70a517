// Stand-in for the debug network-mock tool: passes a resource response on as it comes and uploads the call (without its bytes) to the QA server.
package com.tmall.wireless.disguiser.callback;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DGDataManager;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;

public class ResourceCallback extends RecordingCallback {
    private final JSONObject jsonData;
    private final long startTime;
    private int size;

    public ResourceCallback(Callback callback, JSONObject jsonData, long startTime) {
        super(callback);
        this.jsonData = jsonData;
        this.startTime = startTime;
    }

    @Override
    public void onDataReceiveSize(int index, int total, ByteArray buffer) {
        if (buffer != null && buffer.getBuffer() != null) {
            size += buffer.getBuffer().length;
        }
        target.onDataReceiveSize(index, total, buffer);
    }

    @Override
    public void onFinish(DefaultFinishEvent event) {
        jsonData.put("responseCode", event == null ? responseCode : event.getHttpCode());
        jsonData.put("responseHeader", responseHeader);
        jsonData.put("responseSize", size);
        jsonData.put("costTime", System.currentTimeMillis() - startTime);
        DGDataManager.uploadDataV1(jsonData.toJSONString());
        target.onFinish(event);
    }
}
