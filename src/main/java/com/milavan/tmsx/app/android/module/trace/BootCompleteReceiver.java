/*
 * Logs system broadcasts for boot, shutdown, unlock and screen on or off. After each broadcast it
 * logs whether this app is installed on external storage. It does nothing else with them, and any
 * other action produces only the storage log line.
 */
package com.milavan.tmsx.app.android.module.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.milavan.tmsx.middleware.utils.LogUtil;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        // A boot-completed action is logged here and logged again in the switch below.
        if (intent.getAction().equalsIgnoreCase(
                "android.intent.action.BOOT_COMPLETED")) {
            LogUtil.e("BootCompleteReceiver", "自动启了");
        }

        // The string switch compares exactly; actions not listed skip straight to the storage
        // check.
        switch (intent.getAction()) {
            case "android.intent.action.ACTION_SHUTDOWN":
                LogUtil.e("BootCompleteReceiver", "关机");
                break;
            case "android.intent.action.USER_PRESENT":
                //手机解锁
                LogUtil.e("BootCompleteReceiver", "手机解锁");
                break;
            case "android.intent.action.BOOT_COMPLETED":
                //开机
                LogUtil.e("BootCompleteReceiver", "开机");
                break;
            case "android.intent.action.SCREEN_ON":
                //亮屏
                LogUtil.e("BootCompleteReceiver", "亮屏");
                break;
            case "android.intent.action.SCREEN_OFF":
                //熄屏
                LogUtil.e("BootCompleteReceiver", "熄屏");
                break;
        }

        LogUtil.e("BootCompleteReceiver", "installOnSDCard " + isInstallOnSDCard(context.getPackageName(), context));
    }

    /**
     * Reads the app's ApplicationInfo and tests the FLAG_EXTERNAL_STORAGE bit. It returns false
     * when the package is not found, so an unknown name is reported as internal storage.
     */
    public static boolean isInstallOnSDCard(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo pkgInfo = null;
        try {
            pkgInfo = pm.getApplicationInfo(packageName, 0);
            if ((pkgInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                return true;
            }
            return false;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
