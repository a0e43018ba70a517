/*
 * Starts a camera barcode scan from an Activity. scan checks the CAMERA permission; if it is
 * missing, PermissionRequestActivity asks for it and the listener checks the permission again
 * before going on, and a refusal only shows a toast and never calls the callback. doScan then
 * opens ScanActivity, storing the callback in the static scanCallBacks map under a key passed as
 * an intent extra. ScanActivity reads that key, hands over the first result and removes the entry,
 * so each registered callback gets at most one result.
 */
package com.milavan.wireless.android.barcodescancamera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.milavan.wireless.android.barcodescancamera.activity.ScanActivity;
import com.milavan.wireless.android.barcodescancamera.decode.DecodeResultCallback;
import com.milavan.wireless.android.barcodescancamera.permission.PermissionRequestActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CameraScanController {

    /**
     * Shared with ScanActivity. It looks a callback up by the id from the intent extra and removes
     * it once a result has been delivered or the screen closes.
     */
    public static Map<String, DecodeResultCallback> scanCallBacks = new HashMap<>();


    public static void scan(final Activity activity, final DecodeResultCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 请求相机权限
            PermissionRequestActivity.gotoPActivity(
                    activity,
                    new String[]{Manifest.permission.CAMERA},
                    new PermissionRequestActivity.PermissionListener() {
                        // The decision reads the live permission state through ContextCompat
                        // rather than the grantResults array passed in.
                        @Override
                        public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
                            // 同意授权
                            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED) {
                                // 可以直接扫码
                                doScan(activity, callback);
                            } else {
                                // 请求相机权限失败
                                Toast.makeText(activity, "请求相机权限失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // 可以直接打开扫码页面
            doScan(activity, callback);
        }
    }


    /**
     * Only called once the camera permission is known to be granted, on both branches of scan.
     */
    private static void doScan(Activity activity, DecodeResultCallback callback) {
        Intent i = new Intent(activity, ScanActivity.class);
        // The new-task flag lets startActivity work whatever kind of Activity launched the scan.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null callback no extra is set, so ScanActivity's listenerId stays null and it
        // simply closes after the first result.
        if (null != callback) {
            // The key is the current time in milliseconds turned into a decimal string. It is both
            // the map key and the extra value ScanActivity looks up.
            String key = String.valueOf(new Date().getTime());
            scanCallBacks.put(key, callback);
            i.putExtra(ScanActivity.PARAM_LISTENER_ID, key);
        }
        activity.startActivity(i);
    }


}
