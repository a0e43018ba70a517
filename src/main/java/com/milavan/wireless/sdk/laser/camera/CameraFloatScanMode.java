package com.milavan.wireless.sdk.laser.camera;

/**
 * The implementation mode of camera float scan, single or continuous.
 */
public enum  CameraFloatScanMode {
    /**
     * With SINGLE, FloatCameraView removes the float view after the first result; with CONTINUOUS
     * it stays.
     */
    SINGLE,
    CONTINUOUS
}
