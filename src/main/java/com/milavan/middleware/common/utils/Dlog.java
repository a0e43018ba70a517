/*
 * Writes only the levels whose bits are set in one static mask; with the default mask 0, nothing
 * is written.
 */
package com.milavan.middleware.common.utils;

import android.util.Log;

/**
 * Tagged debug log. setUserDebug takes a bit mask of levels (1 verbose, 2 debug, 4 info, 8 warn,
 * 16 error); 31 turns all of them on.
 */
public class Dlog {

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 4;
    public static final int WARN = 8;
    public static final int ERROR = 16;

    private static int sLevels = 0;

    public static void setUserDebug(int levels) {
        sLevels = levels;
    }

    public static void d(String tag, String msg) {
        // Tests the DEBUG bit alone, so masks 2 and 31 log here while mask 4 does not; a null
        // message logs as "null".
        if ((sLevels & DEBUG) != 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
