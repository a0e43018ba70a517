/*
 * Parses each pushed message as JSON. When it carries a configName, the name, a source tag built
 * from the push app id and the configContent object go on to ConfigCenter. Other messages are
 * ignored.
 */
package com.milavan.sdk.user.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.zpb.accs.MsgListener;
import com.milavan.sdk.config.center.ConfigCenter;

/**
 * Receives the SDK's pushed messages for one push app. A config push
 * ({"configName": ..., "configContent": {...}}) goes to the config centre's listeners.
 */
public class AgooListener implements MsgListener {

    private final int mAgooAppId;

    public AgooListener(int agooAppId, String appSecret) {
        mAgooAppId = agooAppId;
    }

    @Override
    public void onMessage(String msg) {
        // Parse and dispatch errors are printed and swallowed, so they never leave onMessage.
        try {
            JSONObject message = JSON.parseObject(msg);
            if (message != null && message.containsKey("configName")) {
                // The source tag is "agoo_" plus the app id; for example, app id 12 gives
                // "agoo_12".
                ConfigCenter.dispatchPushConfigUpdate(message.getString("configName"), "agoo_" + mAgooAppId,
                        message.getJSONObject("configContent"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
