// Stand-in for the tracking SDK's log helper: writes to logcat.
package com.taobao.ju.track.util;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
