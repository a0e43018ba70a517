/*
 * Gate for mtop client logging: i writes at info level only while the public static flag is on,
 * and the flag starts off.
 */
package com.milavan.bgx.mtop;

import android.util.Log;

/**
 * Log of the mtop client; lines are written while sIsCNlogEnable is set.
 */
public class CNMtopLog {

    public static boolean sIsCNlogEnable = false;

    public static void i(String tag, String msg) {
        if (sIsCNlogEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
