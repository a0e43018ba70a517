/*
 * Static helpers that read the name, package, version and debug flag from the application context
 * held by ContextUtil, and that start Activities from a context. The lookups fall back to an empty
 * string, 0, false or null instead of throwing.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

/**
 * The host app's identity, read from the package manager through ContextUtil.
 */
public class AppUtil {

    private static PackageInfo packageInfo() {
        Context context = ContextUtil.getContext();
        try {
            // Flag 0 asks for the basic PackageInfo only; a missing package or a null context
            // lands in the catch and gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppName() {
        Context context = ContextUtil.getContext();
        try {
            // String.valueOf turns the CharSequence label into text; any failure, including a null
            // context, gives an empty string.
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPackageName() {
        Context context = ContextUtil.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isDebug() {
        Context context = ContextUtil.getContext();
        // Tests FLAG_DEBUGGABLE in the application's flags; a null context gives false.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Starts the Activity; a non-Activity context starts it in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            // Android refuses to start an Activity from a non-Activity context unless
            // FLAG_ACTIVITY_NEW_TASK is set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Hands the url to whatever app handles the action (e.g. ACTION_VIEW opens the browser).
     */
    public static void startApp(String url, String action) {
        Intent intent = new Intent(action, Uri.parse(url));
        // Launches from the stored context, normally the application context, so the new-task flag
        // gets added.
        startActivity(ContextUtil.getContext(), intent);
    }
}
