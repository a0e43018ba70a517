/*
 * Mutable option holder; autoTorch is a public field that starts false, so brightness watching
 * stays off unless set.
 */
package com.milavan.wireless.android.barcodescancamera.torch;

public class TorchConfig {
    /** Watch each frame's brightness and report dark/light to the OnTorchChangeListener. */
    public boolean autoTorch;
}
