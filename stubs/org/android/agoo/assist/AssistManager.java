// Stand-in for the notification push SDK's vendor channels.
package org.android.agoo.assist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Picks the channel of the phone maker and asks the app to register it with the ids from the manifest
 * meta-data "agoo.assist.<maker>.id" / ".key"; a reported vendor token is kept.
 */
public class AssistManager {
    private static AssistCallback sCallback;
    private static String sToken;

    public static void init(Context context, AssistCallback callback) {
        synchronized (AssistManager.class) {
            sCallback = callback;
        }
        if (context == null || callback == null) {
            return;
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        if (maker.contains("huawei") || maker.contains("honor")) {
            callback.onRegisterHuawei(context, meta(context, "huawei.id"));
        } else if (maker.contains("xiaomi") || maker.contains("redmi")) {
            callback.onRegisterXiaomi(context, meta(context, "xiaomi.id"), meta(context, "xiaomi.key"));
        } else if (maker.contains("oppo") || maker.contains("oneplus") || maker.contains("realme")) {
            callback.onRegisterOppo(context, meta(context, "oppo.key"), meta(context, "oppo.secret"));
        } else if (maker.contains("vivo")) {
            callback.onRegisterVivo(context);
        } else if (maker.contains("meizu")) {
            callback.onRegisterFlyme(context, meta(context, "meizu.id"), meta(context, "meizu.key"));
        }
    }

    public static synchronized void reportToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            sToken = token;
        }
    }

    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get("agoo.assist." + name);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
