// Stand-in for the mobile framework's lite-process helper that keeps the application context.
package com.alipay.mobile.liteprocess;

import android.content.Context;

public class Util {

    private static volatile Context sContext;

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
