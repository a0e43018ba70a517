/*
 * Persists debug settings for a main target and a sub target in a private SharedPreferences file
 * named "WeexDebug", opened once in the static initializer. Each setter logs the value and writes
 * one key with apply(), which updates memory at once and writes to disk in the background. Getters
 * return an empty string, or false, when a key was never written. The static block reads
 * TmsxApplication.getInstance(), so the class must not be loaded before that instance exists.
 */
package com.milavan.tmsx.app.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class WeexDebugTool {
    private static final String TAG = "WeexDebugTool";

    private static final String KEY_DEBUG_MODE_MAIN = "key_debug_mode_main";
    private static final String KEY_DEBUG_IP_MAIN = "key_debug_ip_main";
    private static final String KEY_DEBUG_MODE_SUB = "key_debug_mode_sub";
    private static final String KEY_DEBUG_BIZ_CODE_SUB = "key_debug_biz_code_sub";
    private static final String KEY_DEBUG_IP_SUB = "key_debug_ip_sub";
    private static final String KEY_DEBUG_PORT_SUB = "key_debug_port_sub";

    /**
     * Shared by every accessor and created once, when the class is first loaded.
     */
    private static final SharedPreferences sSharedPreferences;

    static {
        Context application = TmsxApplication.getInstance();
        sSharedPreferences = application.getSharedPreferences("WeexDebug", Context.MODE_PRIVATE);
    }

    public static boolean isDebugModeOfMain() {
        // The result depends only on the app's debug mode; the KEY_DEBUG_MODE_MAIN value written
        // by setDebugModeOfMain is not read here.
        return AppUtil.isDebugMode();
    }

    public static void setDebugModeOfMain(boolean enabled) {
        LogUtil.d(TAG, "setDebugModeOfMain, enable: " + enabled);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putBoolean(KEY_DEBUG_MODE_MAIN, enabled);
        editor.apply();
    }

    public static String getDebugIpOfMain() {
        return sSharedPreferences.getString(KEY_DEBUG_IP_MAIN, "");
    }

    public static void setDebugIpOfMain(String ip) {
        LogUtil.d(TAG, "setDebugIpOfMain, ip: " + ip);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_DEBUG_IP_MAIN, ip);
        editor.apply();
    }

    public static boolean isDebugModeOfSub() {
        // Both the stored flag and the app's debug mode must be true: a stored true in a non-debug
        // build still yields false.
        return sSharedPreferences.getBoolean(KEY_DEBUG_MODE_SUB, false) && AppUtil.isDebugMode();
    }

    public static void setDebugModeOfSub(boolean enabled) {
        LogUtil.d(TAG, "setDebugModeOfSub, enable: " + enabled);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putBoolean(KEY_DEBUG_MODE_SUB, enabled);
        editor.apply();
    }

    /**
     * The empty-string default also covers a key that was never written.
     */
    public static String getDebugBizCodeOfSub() {
        return sSharedPreferences.getString(KEY_DEBUG_BIZ_CODE_SUB, "");
    }

    public static void setDebugBizCodeOfSub(String bizCode) {
        LogUtil.d(TAG, "setDebugBizCodeOfSub, bizCode: " + bizCode);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_DEBUG_BIZ_CODE_SUB, bizCode);
        editor.apply();
    }

    public static String getDebugIpOfSub() {
        return sSharedPreferences.getString(KEY_DEBUG_IP_SUB, "");
    }

    public static void setDebugIpOfSub(String ip) {
        LogUtil.d(TAG, "setDebugIpOfSub, ip: " + ip);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_DEBUG_IP_SUB, ip);
        editor.apply();
    }

    /**
     * The port is kept as a string, not a number, and is empty when it was never set.
     */
    public static String getDebugPortOfSub() {
        return sSharedPreferences.getString(KEY_DEBUG_PORT_SUB, "");
    }

    public static void setDebugPortOfSub(String port) {
        LogUtil.d(TAG, "setDebugPortOfSub, port: " + port);
        SharedPreferences.Editor editor = sSharedPreferences.edit();
        editor.putString(KEY_DEBUG_PORT_SUB, port);
        editor.apply();
    }
}
