// Stand-in for a phone vendor push channel.
package com.vivo.push;

import android.content.Context;

/**
 * This device has no vendor push service, so turning push on fails and there is no registration id.
 */
public class PushClient {
    /** State when the vendor push service is missing. */
    public static final int ERROR_SERVICE_MISSING = 101;
    private static PushClient sInstance;
    private boolean mInitialized;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public void initialize() {
        mInitialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(ERROR_SERVICE_MISSING);
        }
    }

    public String getRegId() {
        return null;
    }
}
