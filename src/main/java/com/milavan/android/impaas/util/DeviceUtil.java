/*
 * Reports device facts for the IM layer, most read straight from Build constants and the default
 * Locale. It also tells whether code runs in the app's main process by matching the current pid
 * against the running process list.
 */
package com.milavan.android.impaas.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;
import java.util.Locale;

public class DeviceUtil {
    /**
     * The main process is the one named after the package.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Every lookup failure yields false, so a process that cannot be identified is reported as
        // not main.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Example: a secondary process named "pkg:remote" has its pid in the list, but its
                // name differs from the package name "pkg", so the result is false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemLanguage() {
        // Two-letter lower-case code such as "zh" or "en", read at call time, so it follows a
        // change of the default locale.
        return Locale.getDefault().getLanguage();
    }

    public static String getOSName() {
        return "Android";
    }

    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
