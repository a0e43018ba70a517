/*
 * Static checks for which scan sources the device offers. isPDA trusts either a registered custom
 * laser device class or the framework's PDA test. hasRearCamera walks the legacy camera list
 * looking for a back-facing camera. isSupportPeripheral requires Bluetooth LE support and a
 * Bluetooth adapter.
 */
package com.milavan.wireless.android.sdk.omnipotent.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import com.milavan.wireless.android.sdk.omnipotent.IPDAChecker;
import com.milavan.wireless.hybridx.framework.util.SystemUtil;
import com.milavan.wireless.sdk.laser.custom.CustomDeviceConfig;

/**
 * What scan sources the device has.
 */
@SuppressWarnings("deprecation")
public class CapabilityCheckUtil {

    /** The host's own PDA test; when set it replaces isPDA(). */
    public static IPDAChecker pdaChecker;

    public static boolean isPDA() {
        return CustomDeviceConfig.findRegisterClass() != null || SystemUtil.isPda();
    }

    public static boolean hasRearCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // One CameraInfo is refilled for each index. A device with zero cameras skips the loop and
        // gets false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportPeripheral(Context context) {
        // Whether the adapter is switched on is not checked here, only that BLE is supported and
        // an adapter exists.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && BluetoothAdapter.getDefaultAdapter() != null;
    }
}
