/*
 * Static holder for a context and an environment value, both set by init. The getters return null
 * and 0 until init runs, and each later call to init overwrites both values.
 */
package com.milavan.tmsx.app.android.sdk;

import android.content.Context;

public class SdkManager {

    private static Context sContext;

    //SDK支持的app环境
    private static int sEnv;

    /**
     * 保存 context 与运行环境
     * @param sEnv
     */
    public static void init(Context context, int sEnv) {
        sContext = context;
        SdkManager.sEnv = sEnv;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getEnv() {
        return sEnv;
    }
}
