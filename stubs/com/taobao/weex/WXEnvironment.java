// Stand-in for the Weex 1 SDK environment: the application and the debug switches.
package com.taobao.weex;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class WXEnvironment {

    public static Application sApplication;

    public static String sRemoteDebugProxyUrl = "";
    public static boolean sDebugServerConnectable = false;
    public static boolean sRemoteDebugMode = false;

    private static final Map<String, String> sCustomOptions = new HashMap<>();

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * A null getFilesDir() throws here; Weex falls back to the application's data directory.
     */
    public static String getFilesDir(Context context) {
        if (context == null) {
            return "";
        }
        return context.getFilesDir().getPath();
    }

    public static void addCustomOptions(String key, String value) {
        sCustomOptions.put(key, value);
    }

    public static Map<String, String> getCustomOptions() {
        return sCustomOptions;
    }
}
