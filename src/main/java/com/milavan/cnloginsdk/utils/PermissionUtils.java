/*
 * Checks the permissions one by one with ContextCompat and stops at the first that is not granted.
 * An empty array yields true.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /** True when every permission is granted. */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
