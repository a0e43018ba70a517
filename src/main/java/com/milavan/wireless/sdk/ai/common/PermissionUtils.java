/*
 * Permission helper: runs the given action only when every permission is already granted.
 */
package com.milavan.wireless.sdk.ai.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * Runs granted at once when every permission is held; else asks for them (the answer goes to
     * the Activity's onRequestPermissionsResult with requestCode).
     */
    public static void askPermission(Activity activity, String[] permissions, int requestCode, Runnable granted) {
        for (String permission : permissions) {
            // Stops at the first missing permission and requests the whole array, already-granted
            // ones included. granted is not run on this path, so the caller must act on the result
            // itself. An empty array runs granted at once.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        if (granted != null) {
            granted.run();
        }
    }
}
