/*
 * Preview surface contract: add or remove callbacks, and bind a Camera for display.
 */
package com.milavan.wireless.android.barcodescancamera.preview;

import android.hardware.Camera;

public interface ICameraPreview {
    void addCallback();

    void setDisplayHolder(Camera camera);

    void removeCallback();
}
