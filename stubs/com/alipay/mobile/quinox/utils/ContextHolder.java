// Stand-in for the mobile framework's holder of the application context.
package com.alipay.mobile.quinox.utils;

import android.content.Context;

public class ContextHolder {

    private static volatile Context sContext;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
