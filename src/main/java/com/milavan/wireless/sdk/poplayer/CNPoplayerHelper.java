/*
 * Turns an event key and its config map into one pop-up request URI and hands it to CNPoplayer.
 */
package com.milavan.wireless.sdk.poplayer;

import android.net.Uri;

import java.util.Map;

/**
 * Shows a pop-up layer that the operation config describes.
 */
public class CNPoplayerHelper {

    /**
     * Pops the layer of event key with the config carried in the event itself (openType=directly,
     * key as uuid and indexId, then each config entry: type, params, showCloseBtn, ...).
     */
    public static void showNormalPoplayerWithConfig(String key, Map<String, String> poplayerConfig) {
        if (key == null || poplayerConfig == null) {
            return;
        }
        // The key is parsed as a URI and reused as uuid and indexId. Config entries are appended
        // after these, so a config key named openType adds a second value instead of replacing the
        // first.
        Uri.Builder builder = Uri.parse(key).buildUpon()
                .appendQueryParameter("openType", "directly")
                .appendQueryParameter("uuid", key)
                .appendQueryParameter("indexId", key);
        for (Map.Entry<String, String> entry : poplayerConfig.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        CNPoplayer.getInstance().actionPop(builder.build().toString());
    }
}
