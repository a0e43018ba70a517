/*
 * Checks and requests runtime permissions without needing the caller's own Activity. Checks run
 * against the app context from ContextUtil. A request for anything not yet granted goes to
 * PermissionRequestActivity, and its listener then re-checks the live permission state. The
 * outcome goes to the caller's PermissionCallback; with no callback, a denial shows the host's
 * SettingPermissionDialog, registered earlier through setSettingPermissionDialog, over the last
 * permission screen. openAppPermissionSetting sends the user to this app's system details page,
 * where permissions are switched by hand.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for code that has no Activity at hand: requests go through a transparent
 * PermissionRequestActivity.
 */
public class PermissionUtil {

    /**
     * Every callback reports this code whatever the request, so callers cannot tell their requests
     * apart by it.
     */
    public static final int REQUEST_CODE = PermissionRequestActivity.REQUEST_CODE;

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, String[] permissions, int[] grantResults);

        void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface SettingPermissionDialog {
        /**
         * Shows the host's "go to settings" prompt for denied permissions; true when shown.
         */
        boolean show(Activity activity, String[] permissions);
    }

    /**
     * Static and process-wide: one registration serves every later denial that has no callback,
     * and setting null turns the prompt off.
     */
    private static SettingPermissionDialog sSettingPermissionDialog;

    public static void setSettingPermissionDialog(SettingPermissionDialog dialog) {
        sSettingPermissionDialog = dialog;
    }

    public static boolean hasPermission(String permission) {
        // Checked against the application context, so the answer holds for the whole app rather
        // than for one screen.
        return ContextCompat.checkSelfPermission(ContextUtil.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(String[] permissions) {
        // An empty array passes because there is nothing to deny, so requestPermission reports a
        // grant without asking.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions not yet granted; the callback hears the outcome. Without a callback
     * a denial shows the host's settings prompt.
     */
    public static void requestPermission(final PermissionCallback callback, final String[] permissions) {
        // Everything is already granted: the caller hears a grant at once, on the calling thread,
        // and no screen opens.
        if (hasPermissions(permissions)) {
            if (callback != null) {
                // A new int array is all zeros, and PERMISSION_GRANTED is 0, so each entry reads
                // as granted.
                int[] granted = new int[permissions.length];
                callback.onPermissionGranted(REQUEST_CODE, permissions, granted);
            }
            return;
        }
        PermissionRequestActivity.gotoPActivity(ContextUtil.getContext(), permissions,
                new PermissionRequestActivity.PermissionListener() {
                    @Override
                    public void onRequestPermissionsResult(String[] requested, int[] grantResults) {
                        // Grant or denial is judged by re-checking the asked-for permissions now,
                        // not by grantResults; the callback still receives the arrays the request
                        // screen reported.
                        if (hasPermissions(permissions)) {
                            if (callback != null) {
                                callback.onPermissionGranted(REQUEST_CODE, requested, grantResults);
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onPermissionDenied(REQUEST_CODE, requested, grantResults);
                        } else if (sSettingPermissionDialog != null && PermissionRequestActivity.lastActivity() != null) {
                            sSettingPermissionDialog.show(PermissionRequestActivity.lastActivity(), denied(permissions));
                        }
                    }
                });
    }

    /**
     * Keeps the input order; e.g. asking for camera and storage with only storage granted gives
     * just camera.
     */
    private static String[] denied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static void openAppPermissionSetting() {
        Context context = ContextUtil.getContext();
        // The package URI names this app, so the settings screen opens on its own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        AppUtil.startActivity(context, intent);
    }
}
