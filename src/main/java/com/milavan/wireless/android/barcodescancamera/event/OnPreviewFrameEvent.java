/*
 * Plain holder for one preview frame's bytes and the camera that produced it.
 */
package com.milavan.wireless.android.barcodescancamera.event;

import android.hardware.Camera;

public class OnPreviewFrameEvent {
    byte[] data;
    android.hardware.Camera camera;

    public OnPreviewFrameEvent() {
    }

    public OnPreviewFrameEvent(byte[] data, Camera camera) {
        this.data = data;
        this.camera = camera;
    }
}
