/*
 * Builds a fresh DeviceInfo from the Build constants on every call.
 */
package com.milavan.middleware.common.utils;

import android.os.Build;

public class DeviceUtil {

    public static DeviceInfo getDeviceInfo() {
        return new DeviceInfo(Build.MANUFACTURER, Build.BRAND, Build.MODEL);
    }
}
