// Stand-in for the real-identity SDK: not available here, every check finishes as AUDIT_NOT on the main thread.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class RPVerify {

    private static volatile RPEnv env = RPEnv.ONLINE;

    private RPVerify() {
    }

    public static void init(Context context, RPEnv rpEnv) {
        if (rpEnv != null) {
            env = rpEnv;
        }
    }

    /**
     * Token and context go unused here, while the real SDK runs its check with that token.
     */
    public static void startByNative(Context context, String verifyToken, final RPEventListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, new RPDetail("-1", "NOT_AVAILABLE", "实人认证不可用"));
            }
        });
    }
}
