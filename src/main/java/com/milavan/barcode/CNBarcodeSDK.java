/*
 * Wraps the native decoder. init loads the library once under the class lock and records the
 * outcome in sLoaded; processData calls the native method only after a successful load, so it can
 * be called before or without init.
 */
package com.milavan.barcode;

import android.content.Context;

/**
 * The app's native 1D barcode decoder (JNI library "cnbarcode"). Without the library every
 * decode finds nothing.
 */
public class CNBarcodeSDK {

    private static boolean sLoaded;

    public static synchronized void init(Context context) {
        if (sLoaded) {
            return;
        }
        try {
            System.loadLibrary("cnbarcode");
            sLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // A failed load leaves sLoaded false, so a later init call tries again.
            sLoaded = false;
        }
    }

    /**
     * @param mode decode mode of the native library (2: 1D codes)
     * @return the code read from the NV21 frame, or null
     */
    public static String processData(byte[] data, int length, int width, int height, int mode) {
        return sLoaded ? nativeProcessData(data, length, width, height, mode) : null;
    }

    private static native String nativeProcessData(byte[] data, int length, int width, int height, int mode);
}
