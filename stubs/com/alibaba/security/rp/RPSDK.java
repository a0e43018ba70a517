// Stand-in for the face-check SDK (by URL or token): not available here, every check answers AUDIT_NOT on the main thread.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class RPSDK {

    private static final String TAG = "RPSDK";

    public enum AUDIT {
        AUDIT_NOT(-1), AUDIT_IN_AUDIT(0), AUDIT_PASS(1);

        private final int audit;

        AUDIT(int audit) {
            this.audit = audit;
        }

        public int getAudit() {
            return audit;
        }
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static volatile Context context;

    private RPSDK() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    /**
     * Here url, token and ctx go unused, unlike the real SDK, which starts its check from the url
     * or token.
     */
    public static void startVerifyByUrl(String url, Context ctx, RPCompletedListener listener) {
        notAvailable(listener);
    }

    public static void start(String token, Context ctx, RPCompletedListener listener) {
        notAvailable(listener);
    }

    private static void notAvailable(final RPCompletedListener listener) {
        Log.w(TAG, "face check not available");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_NOT);
            }
        });
    }
}
