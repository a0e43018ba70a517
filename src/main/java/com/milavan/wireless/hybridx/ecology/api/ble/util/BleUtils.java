/*
 * Asks the user to turn Bluetooth on. On Android 12 (API S) and later, it first asks for the
 * runtime permissions to scan, connect and advertise.
 */
package com.milavan.wireless.hybridx.ecology.api.ble.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;

import com.milavan.permission.IPermissionCheck;
import com.milavan.permission.PermissionChecker;
import com.milavan.permission.bean.PermissionTrigger;

public class BleUtils {

    /**
     * If the permission check reports false, nothing is launched. Any exception from the check or
     * the launch is caught and dropped, so the caller gets no signal either way.
     */
    public static void openBle(final Activity activity) {
        try {
            // Before API S these three permissions do not exist, so the enable request goes out
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionTrigger trigger = new PermissionTrigger();
                trigger.setPerms(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE});
                trigger.setFailTip("获取蓝牙权限失败");
                trigger.setDesc("app需要获取您的蓝牙权限");
                PermissionChecker.doCheckAndRequest(activity, trigger, new IPermissionCheck() {
                    @Override
                    public void onCheckResult(boolean b, PermissionTrigger trigger) {
                        // The callback's flag is the check outcome; only a granted result leads on
                        // to the enable request.
                        if (b) {
                            requestOpenBle(activity);
                        }
                    }
                });
            } else {
                requestOpenBle(activity);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Launches the system enable prompt with startActivity rather than startActivityForResult, so
     * the caller never learns whether the user accepted.
     */
    private static void requestOpenBle(Activity activity) {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(enabler);
    }

}
