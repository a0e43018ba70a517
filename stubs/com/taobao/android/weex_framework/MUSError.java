// Stand-in for the Weex 2 framework SDK error code helpers.
package com.taobao.android.weex_framework;

public class MUSError {

    /** Codes below zero come from the engine itself and end the instance. */
    public static boolean isFatal(int code) {
        return code < 0;
    }
}
