// Stand-in for a phone vendor push channel: this device has no vendor push service, so nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * Empty body in this stub, whereas the Xiaomi SDK registers asynchronously and reports the
     * result through the app's push message receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }
}
