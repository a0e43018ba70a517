// Stand-in for the mobile framework's logger factory; keeps the context it was started with.
package com.alipay.mobile.common.logging.api;

import android.content.Context;

public class LoggerFactory {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInit() {
        return sContext != null;
    }
}
