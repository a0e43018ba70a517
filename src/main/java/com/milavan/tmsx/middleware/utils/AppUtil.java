/*
 * Answers questions about the running app: whether it is debuggable, its package name, its
 * version, and an app id built from a security helper's key plus a platform suffix. The static
 * context must be set through setContext before isDebugMode is called; the version and package
 * lookups use the Context passed to them instead. isAliyunOsSystem runs an external getprop
 * command and caches the output line in a static field, and getAppId picks its suffix from that
 * check.
 */
package com.milavan.tmsx.middleware.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * App信息工具类.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    /**
     * Application-wide Context shared by isDebugMode and getContext; it stays null until
     * setContext is called.
     */
    private static Context context;

    /**
     * Caches the first output line of getprop. A null value means the property has not been read
     * yet, so the command runs again on the next call.
     */
    private static String sYunOSModelName;

    private static final String SYS_PROP_YUNOS_MODEL = "ro.yunos.model";

    /**
     * 当前应用是否可调试状态.
     */
    public static boolean isDebugMode() {
        // Throws NullPointerException if setContext has not been called yet.
        ApplicationInfo info = AppUtil.context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 获取当前package名.
     */
    public static String getPackageName(Context context) {
        String packageName = context.getPackageName();
        LogUtil.i(TAG, "getPackageName, packageName: " + packageName);
        return packageName;
    }

    /**
     * 获得当前版本号.
     */
    public static int getVersionCode(Context context) {
        // Stays -1 when the package manager cannot find this package.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获得当前版本名字.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppId() {
        if (AppUtil.isAliyunOsSystem()) {
            return SecurityGuardHelper.getInstance().getCurrentAppKey() + "@aliyunos";
        } else {
            return SecurityGuardHelper.getInstance().getCurrentAppKey() + "@android";
        }
    }

    public static boolean isAliyunOsSystem() {
        // readLine returns null when the command prints nothing, so the cache stays null and
        // getprop is spawned again on every later call.
        if (null == sYunOSModelName) {
            try {
                InputStream inputStream = Runtime.getRuntime().exec("getprop " + SYS_PROP_YUNOS_MODEL).getInputStream();
                InputStreamReader reader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(reader);
                sYunOSModelName = bufferedReader.readLine();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // An empty line counts the same as no output, so the device is treated as a plain system.
        return !TextUtils.isEmpty(sYunOSModelName);
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppUtil.context = context;
    }
}
