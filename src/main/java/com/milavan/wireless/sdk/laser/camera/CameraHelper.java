/*
 * Empty camera preview callback; its constructor and onPreviewFrame do nothing.
 */
package com.milavan.wireless.sdk.laser.camera;

import android.hardware.Camera;

public final class CameraHelper implements Camera.PreviewCallback {

    public CameraHelper() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }
}
