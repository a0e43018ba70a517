// Stand-in for the Weex 2 framework SDK thread helpers.
package com.taobao.android.weex_framework.util;

import android.os.Looper;

public class MUSThreadUtil {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
