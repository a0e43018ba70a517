/*
 * Keeps one static Context for the process; init stores it, then passes it to CNConfig.init, and
 * getContext returns null until then.
 */
package com.milavan.wirelesscloud.android.common;

import android.content.Context;

public class CNCommonManager {

    private static Context context;

    public static void init(Context context) {
        CNCommonManager.setContext(context);
        CNConfig.init(context);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        CNCommonManager.context = context;
    }
}
