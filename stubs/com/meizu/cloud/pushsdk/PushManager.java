// Stand-in for a phone vendor push channel: this device has no vendor push service, so nothing registers.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
