/*
 * Reports to the backend that a voice announcement was played. When a broadcast with the
 * sound-spell action arrives, the message id and shipment code extras are read, under the key
 * constants AgooMessageService uses to put them. They are sent in an MTOP request together with an
 * answer status. The outcome of the request is recorded as a tracking event.
 */
package com.milavan.tmsx.middleware.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.UTStatTool;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgooMessageFeedBackReceiver extends BroadcastReceiver {
    private static final String TAG = "FeedBackReceiver";
    public static final String REPORT_SOUND_SPELL = "com.milavan.zyb.sound.spell.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i(TAG, "onReceive: " + intent.getAction());
        // 只要收到上报语音播报的action，有MessageID 和 ShipMentCode,调用接口上报信息。

        if (REPORT_SOUND_SPELL.equals(intent.getAction())) {
            feedbackMtop(intent);
        }
    }

    /**
     * Each extra is read with getStringExtra, which yields null when it is absent, and that value
     * goes into the request map unchanged.
     */
    private void feedbackMtop(Intent intent) {
        String id = intent.getStringExtra(AgooMessageService.KEY_PARAMS_ID);
        String shipmentCode = intent.getStringExtra(AgooMessageService.KEY_PARAMS_SHIPMENT_CODE);

        MtopRequestParams mtopRequestParams = new MtopRequestParams();
        mtopRequestParams.api = "mtop.milavan.gp.tms.practice.agooMessageReceipt";
        Map<String, Object> params = new HashMap<>();
        params.put("shipmentCode", shipmentCode);
        params.put("id", id);
        // answerStatus is the fixed string "1" for every report this receiver sends.
        params.put("answerStatus", "1");
        // The map is wrapped in a fastjson JSONObject, which becomes the request body.
        mtopRequestParams.data = new JSONObject(params);

        // The request is asynchronous, so onReceive returns before either callback runs. Both
        // outcomes log the same tracking event, with the success flag set to "1" or "0".
        HxNetworkSdk.getInstance().requestMtop(
                mtopRequestParams, new HxRequestListener<Object, Object>() {
                    @Override
                    public void onFailure(
                            String errorCode,
                            String errorMessage,
                            Map<String, List<String>> headerFields,
                            Object mtopResponseObject) {
                        // On failure the event also carries the error code and message, so failed
                        // reports can be told apart; on success only the flag is sent.
                        HashMap<String, String> result = new HashMap<>();
                        result.put("success", "0");
                        result.put("errorMessage", errorMessage);
                        result.put("errorCode", errorCode);
                        UTStatTool.event("upload_track_speak_result", result);
                    }

                    @Override
                    public void onSuccess(Object response, Map<String, List<String>> headerFields) {
                        HashMap<String, String> result = new HashMap<>();
                        result.put("success", "1");
                        UTStatTool.event("upload_track_speak_result", result);
                    }
                });
    }

}
