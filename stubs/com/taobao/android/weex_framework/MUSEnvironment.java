// Stand-in for the Weex 2 framework SDK environment: the application and the environment values handed to pages.
package com.taobao.android.weex_framework;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class MUSEnvironment {

    public static Application sApp;

    private static volatile boolean sDebuggable;
    private static final Map<String, String> sWXConfig = new ConcurrentHashMap<>();

    public static boolean isDebuggable() {
        return sDebuggable;
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static boolean isLayoutDirectionRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static Map<String, String> getWXConfig() {
        return new HashMap<>(sWXConfig);
    }

    public static String getWXConfig(String key) {
        return sWXConfig.get(key);
    }

    public static void setWXConfig(String key, String value) {
        if (key != null && value != null) {
            sWXConfig.put(key, value);
        }
    }
}
