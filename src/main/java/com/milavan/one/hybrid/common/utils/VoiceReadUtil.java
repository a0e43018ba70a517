/*
 * Keeps the TTS adapter the host passes to setTTSManager in one static field; each later call
 * replaces it.
 */
package com.milavan.one.hybrid.common.utils;

import com.milavan.one.hybrid.common.base.ITTSAdapter;

/**
 * Reads text aloud through the TTS engine the host set.
 */
public class VoiceReadUtil {

    private static ITTSAdapter sTTSManager;

    public static void setTTSManager(ITTSAdapter ttsAdapter) {
        sTTSManager = ttsAdapter;
    }
}
