/*
 * Static helpers that each fetch the application through TmsxApplication.getInstance, then read
 * package data from it or pass it to the middleware AppUtil, the sdk mtop AppUtil or PhoneUtils.
 * Other helpers start activities and end the process.
 */
package com.milavan.tmsx.app.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.wirelesscloud.android.common.utils.PhoneUtils;

/**
 * App information of the running application; the middleware's AppUtil does the lookups that
 * need a Context.
 */
public class AppUtil {

    private static Context getContext() {
        return TmsxApplication.getInstance();
    }

    /**
     * 当前应用是否可调试状态.
     */
    public static boolean isDebugMode() {
        // FLAG_DEBUGGABLE mirrors the debuggable attribute of the built manifest, not the name of
        // the build type.
        return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getVersionName() {
        return com.milavan.tmsx.middleware.utils.AppUtil.getVersionName(getContext());
    }

    public static int getVersionCode() {
        return com.milavan.tmsx.middleware.utils.AppUtil.getVersionCode(getContext());
    }

    public static String getAppName() {
        Context context = getContext();
        // loadLabel resolves the label text for the current locale.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getTtid() {
        return com.milavan.tmsx.app.android.sdk.mtop.AppUtil.getTtid();
    }

    /**
     * The channel part of the ttid (before '@').
     */
    public static String getChannelId() {
        String ttid = getTtid();
        // For "a@b" the index is 1 and the result is "a"; with no '@' the whole ttid comes back,
        // and a null ttid throws.
        int index = ttid.indexOf('@');
        return index < 0 ? ttid : ttid.substring(0, index);
    }

    public static String getAppId() {
        return com.milavan.tmsx.middleware.utils.AppUtil.getAppId();
    }

    public static String getImei(Context context) {
        return PhoneUtils.getImei(context);
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean checkAppIsExist(String packageName) {
        try {
            // Flags 0 ask for no extra data; on Android 11 and later a package hidden by package
            // visibility rules also lands in the catch and reads as not installed.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts intent from any context; a context that is not an Activity gets a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws; note that the flag is added to the caller's own Intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }

    /**
     * Kills the process after delayMs, so a toast or a saved setting can finish first.
     */
    public static void killProcess(int delayMs) {
        // The Handler is bound to the main looper, so the kill runs on the main thread even when
        // called from another thread; if that thread is busy, it runs later than delayMs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                killProcess();
            }
        }, delayMs);
    }
}
