package com.milavan.wireless.sdk.poplayer;

import java.util.Map;

/**
 * Shows a pop-up layer that the operation config describes.
 */
public class CNPoplayerHelper {

    /** Pops the layer of event key, with the config's entries as its params. */
    public static void showNormalPoplayerWithConfig(String key, Map<String, String> poplayerConfig) {
        CNPoplayer.getInstance().actionPop(key, poplayerConfig);
    }
}
