/*
 * Reads the ANDROID_ID setting through the session manager's context. It falls back to "" when
 * there is no context or the setting is null, so callers never get null.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.milavan.cnloginsdk.config.CNSessionManager;

/**
 * Device id sent with the login; "" before the session manager has a context.
 */
public class DeviceIdUtils {

    public static String getDeviceId() {
        Context context = CNSessionManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
