// Stand-in for a phone vendor push channel: this device has no vendor push service, so registration fails.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** Register result when the vendor push service is missing. */
    public static final int ERROR_SERVICE_MISSING = -1;
    private static boolean sDebug;

    public static void init(Context context, boolean debug) {
        sDebug = debug;
    }

    /**
     * This stub ignores the app key and secret and always reports a failed registration, unlike
     * the vendor SDK, which registers with them.
     */
    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegister(ERROR_SERVICE_MISSING, null);
                }
            });
        }
    }
}
