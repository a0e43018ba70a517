// Stand-in for the third-party sign-in SDK: keeps its settings; signing in through Alipay is not available here.
package com.taobao.android.sns4android;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.taobao.login4android.Login;
import com.taobao.login4android.utils.ToastUtil;

import java.util.EnumMap;
import java.util.Map;

public final class SNSAuth {

    private static final String TAG = "sns4android.SNSAuth";
    private static final Map<SNSPlatform, SNSConfig> configs = new EnumMap<>(SNSPlatform.class);

    private SNSAuth() {
    }

    public static void init(SNSConfig config) {
        if (config != null && config.platform != null) {
            synchronized (configs) {
                configs.put(config.platform, config);
            }
        }
    }

    /** Tells the user this way of signing in is not available; the sign-in screen stays. */
    public static void signIn(SNSPlatform platform, Activity activity) {
        Log.w(TAG, "signIn " + platform + ": not available");
        ToastUtil.showToast(activity, Login.NOT_AVAILABLE_MSG);
    }

    /** No third-party screen is ever opened, so no result belongs to this SDK. */
    public static void onActivityResult(SNSPlatform platform, int requestCode, int resultCode, Intent data) {
    }
}
