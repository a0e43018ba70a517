/*
 * Parses the page's JSON text, builds an MtopRequest that always needs a session, registers the
 * current session id and account id under the SDK user-info tag on the SDK's own mtop instance,
 * and sends it asynchronously. The finish listener returns code, message and data text; each
 * failure path, from unparsable text to a missing response, answers with three nulls.
 */
package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Sends the mtop calls of the account web pages under the account session. The page gives
 * {"api", "v", "data", "ecode"}; the answer is the return code, message and data JSON, or all
 * three empty when the parameters are unusable.
 */
public class CnJsBridgeMtopSendService {

    /**
     * Eager singleton; the class holds no fields, so the one instance can be shared freely.
     */
    private static final CnJsBridgeMtopSendService INSTANCE = new CnJsBridgeMtopSendService();

    public static CnJsBridgeMtopSendService getInstance() {
        return INSTANCE;
    }

    public void sendRequest(Context context, String params, final MtopCompletionCallback callback) {
        JSONObject json = null;
        // Malformed text throws here and is swallowed, leaving json null so the guard below
        // answers with three nulls.
        try {
            json = JSONObject.parseObject(params);
        } catch (Exception ignored) {
            // unusable parameters are answered below
        }
        // For example, {"v":"1.0"} has no api, so the callback gets three nulls and nothing is
        // sent.
        if (context == null || json == null || TextUtils.isEmpty(json.getString("api"))) {
            callback.onCompletion(null, null, null);
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(json.getString("api"));
        // The default applies only when the key is absent; a key present with a null value gives a
        // null version.
        request.setVersion(json.containsKey("v") ? json.getString("v") : "1.0");
        // A missing ecode key reads as false.
        request.setNeedEcode(json.getBooleanValue("ecode"));
        // Session is always required here, unlike the request data classes, whose NEED_SESSION
        // flags are false.
        request.setNeedSession(true);
        JSONObject data = json.getJSONObject("data");
        if (data != null) {
            Map<String, String> dataParams = new HashMap<>();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                // Values become text: {"id":5,"tags":["a"]} gives "5" and ["a"], while null values
                // stay null.
                dataParams.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
            request.dataParams = dataParams;
            // The whole data object is also set as JSON text, so both forms reach the request.
            request.setData(data.toJSONString());
        }
        Mtop mtop = CnmMtopHelper.instance(context);
        CNSessionManager session = CNSessionManager.getInstance();
        // Registered on every call so the request uses the session current at send time; the
        // concatenation turns the account id into text.
        mtop.registerMultiAccountSession(CNSDKConfig.CN_USERINFO_TAG, session.getCnSid(), session.getCnAccountId() + "");
        // The user-info tag ties this request to the session registered just above under the same
        // tag.
        MtopBuilder builder = mtop.build(request, CNSDKConfig.TTID).setUserInfo(CNSDKConfig.CN_USERINFO_TAG);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                // A null event or a null response is reported the same way as unusable parameters.
                MtopResponse response = event == null ? null : event.getMtopResponse();
                if (response == null) {
                    callback.onCompletion(null, null, null);
                    return;
                }
                byte[] body = response.getBytedata();
                org.json.JSONObject dataJson = response.getDataJsonObject();
                String dataText = dataJson != null ? dataJson.toString() : null;
                // Prefers the parsed data JSON and falls back to the raw body decoded with the
                // platform default charset, UTF-8 on Android; null only if both are missing.
                callback.onCompletion(response.getRetCode(), response.getRetMsg(),
                        dataText != null ? dataText : (body == null ? null : new String(body)));
            }
        });
        // Returns at once; the result arrives later through the listener above.
        builder.asyncRequest();
    }
}
