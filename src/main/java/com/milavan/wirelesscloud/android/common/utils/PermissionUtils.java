/*
 * Wraps runtime-permission handling with the support-v4 compat classes. One pair of methods
 * decides whether runtime checks apply, by comparing the device SDK or the app's targetSdkVersion
 * with 23. The other pair checks or requests a single permission.
 */
package com.milavan.wirelesscloud.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    //6.0 SDK_INT
    private static final int NEED_PERMISSION_MIN_VERSION = 23;


    /**
     * 判断设备是否需要动态权限检查
     * <p>
     * Note: 6.0 && 23
     */
    public static boolean isNeedCheckPermissions() {
        return Build.VERSION.SDK_INT >= NEED_PERMISSION_MIN_VERSION;
    }

    /**
     * 判断应用的targetSdkVersion是否需要动态权限检查
     */
    public static boolean isNeedCheckPermissionsByBuildSdk(Context context) {
        boolean retval = false;

        // A null context counts as not needing runtime checks.
        if (context == null)
            return retval;

        retval = context.getApplicationInfo().targetSdkVersion >= NEED_PERMISSION_MIN_VERSION;

        return retval;
    }

    /**
     * 使用support-v4的包进行权限状态查询
     */
    public static boolean isPermissionAllowed(Context context, String permissionName) {
        // A null context or a blank permission name is reported as not granted, and the system is
        // not asked.
        if (context == null || StringUtils.isBlank(permissionName)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 使用support-v4的包进行权限申请
     */
    public static boolean requestPermissions(Activity context, String permissionName,
                                             int requestCode) {
        if (context == null || StringUtils.isBlank(permissionName)) {
            return false;
        }

        // The result arrives later in the activity's onRequestPermissionsResult with this
        // requestCode, so true only means the request was sent.
        ActivityCompat.requestPermissions(context, new String[]{permissionName}, requestCode);
        return true;
    }
}
