// Stand-in for the debug network-mock tool: uploads a recorded mtop call to the QA server and hands on the response it says to replay (status 200), else the real one.
package com.tmall.wireless.disguiser.callback;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tmall.wireless.disguiser.main.DGDataManager;
import com.tmall.wireless.disguiser.main.GlobalFlags;
import com.tmall.wireless.disguiser.main.bean.ATSReply;
import com.tmall.wireless.disguiser.util.TMDisguiserMockUtil;

import java.nio.charset.Charset;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Interceptor;

public class ATSCallback extends RecordingCallback {
    private final JSONObject jsonData;
    private final Context context;

    public ATSCallback(Interceptor.Chain chain, JSONObject jsonData, Context context) {
        super(chain.callback());
        this.jsonData = jsonData;
        this.context = context;
    }

    @Override
    public void onFinish(DefaultFinishEvent event) {
        jsonData.put("response_header", responseHeader);
        jsonData.put("response_body", new String(responseBody, Charset.forName("utf-8")));
        ATSReply reply = DGDataManager.uploadReplayData(jsonData.toJSONString());
        String replay = reply.getData() == null ? null : reply.getData().getString("response_body");
        if (reply.getStatus() == 200 && !TextUtils.isEmpty(replay)) {
            deliver(replay.getBytes(Charset.forName("utf-8")));
        } else {
            if (reply.getStatus() == 505 && context != null) {
                // The server ended the replay.
                TMDisguiserMockUtil.setAtsReplaySwitch(context, false);
                GlobalFlags.setAtsReplaySwitch(false);
            }
            deliver(responseBody);
        }
        target.onFinish(event);
    }
}
