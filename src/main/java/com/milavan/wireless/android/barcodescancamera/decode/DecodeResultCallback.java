/*
 * Single-method listener through which each decode result is delivered.
 */
package com.milavan.wireless.android.barcodescancamera.decode;

public interface DecodeResultCallback {

    void onResult(DecodeResult result);
}
