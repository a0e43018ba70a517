/*
 * Checks and requests the overlay permission. Before Android M the permission comes with
 * installation, so the check passes; from M on Settings.canDrawOverlays decides, and
 * jumpFloatInterface opens the screen where it is granted.
 */
package com.milavan.android.zpb.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay ("float window") permission the floating icons need.
 */
public class PermissionUtil {

    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user grants the overlay permission to this app.
     */
    public static void jumpFloatInterface(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The package: URI opens the page for this app directly instead of the list of all
            // apps.
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        // If no activity handles the specific screen, startActivity throws and the general
        // settings screen opens instead.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
