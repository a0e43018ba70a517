/*
 * Tells whether the calling thread is the main thread by comparing its looper with the main
 * looper.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.os.Looper;

public class AppUtils {

    public static boolean isMainThread(Context context) {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
