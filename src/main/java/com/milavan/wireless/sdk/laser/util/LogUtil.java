/*
 * Debug logging under one tag; String.valueOf turns a null message into the text "null".
 */
package com.milavan.wireless.sdk.laser.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "ScanLaserSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
