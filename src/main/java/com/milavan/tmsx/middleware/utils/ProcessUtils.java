/*
 * Finds the name of the process the code is running in, trying three sources from cheapest to most
 * expensive and caching the answer in a static field. The API 28 Application call is tried first,
 * then a reflective call into ActivityThread, and finally an IPC query of running processes
 * through ActivityManager. isMainProcess builds on this to compare the result with one fixed
 * process name.
 */
package com.milavan.tmsx.middleware.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class ProcessUtils {

    private static String currentProcessName;

    /**
     * 获取当前进程的进程名
     */
    public static String getCurrentProcessName(Context context) {
        // The cache only counts when it is non-empty, so a null or empty result from every source
        // is retried on the next call instead of being kept.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getCurrentProcessNameByApplication();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        currentProcessName = getCurrentProcessNameByActivityThread();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // The last fallback's result is stored and returned even when it is null.
        currentProcessName = getCurrentProcessNameByActivityManager(context);
        return currentProcessName;
    }

    /**
     * 通过Application新的API获取进程名，无需反射，无需IPC。
     */
    public static String getCurrentProcessNameByApplication() {
        // Application.getProcessName exists only from API 28 (P); older devices get null and fall
        // through to reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            return null;
        }
    }

    /**
     * 通过反射ActivityThread获取进程名，避免了ipc
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;

        try {
            // currentProcessName is a static method on the hidden ActivityThread class, so it is
            // looked up by name and later invoked with a null receiver.
            Method declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            // The instanceof check also filters a null return, leaving processName null.
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }

    /**
     * 通过ActivityManager 获取进程名，需要IPC通信
     */
    public static String getCurrentProcessNameByActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
            if (l != null) {
                // Matches this process by pid in the running-process list; if no entry matches,
                // null is returned.
                for (ActivityManager.RunningAppProcessInfo appProcess : l) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // The result is false whenever the name cannot be resolved, because equals(null) is false.
        String processName = "com.milavan.android.zyb";
        return processName.equals(getCurrentProcessName(context));
    }

}
