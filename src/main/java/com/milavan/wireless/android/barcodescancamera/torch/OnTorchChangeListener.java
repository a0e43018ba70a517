/*
 * Single-method callback; false means the scene is no longer dark enough to want the torch.
 */
package com.milavan.wireless.android.barcodescancamera.torch;

public interface OnTorchChangeListener {

    /** @param dark the scene is dark enough to want the torch */
    void onTorchChange(boolean dark);
}
