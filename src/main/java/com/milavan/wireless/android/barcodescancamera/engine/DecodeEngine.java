/*
 * Contract for a pluggable decoder: the config is set apart from decoding, and each decode call
 * gets a raw NV21 buffer with its dimensions.
 */
package com.milavan.wireless.android.barcodescancamera.engine;

import com.milavan.wireless.android.barcodescancamera.decode.DecodeConfig;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResult;

/**
 * Decodes barcodes from one NV21 camera frame.
 */
public interface DecodeEngine {

    /** @return the code found, or null */
    DecodeResult decode(byte[] nv21, int width, int height);

    void setDecodeConfig(DecodeConfig decodeConfig);

    String getEngineName();
}
