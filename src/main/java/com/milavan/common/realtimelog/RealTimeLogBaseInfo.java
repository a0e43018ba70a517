/*
 * Captures device and app facts at construction: package name and version from the context, OS
 * values from Build, and the creation time. Only containerType can be set afterwards.
 */
package com.milavan.common.realtimelog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Device and app facts sent with every real-time log event (serialised by fastjson).
 */
public class RealTimeLogBaseInfo {
    private String packageName;
    private String appVersion;
    private String os = "android";
    private String osVersion = Build.VERSION.RELEASE;
    private String brand = Build.BRAND;
    private String model = Build.MODEL;
    private String containerType;
    /**
     * Taken at construction, so it records when the object was built, not when it is sent.
     */
    private long timestamp = System.currentTimeMillis();

    public RealTimeLogBaseInfo(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
            try {
                // Any failure looking up the package gives an empty appVersion. With a null
                // context, both packageName and appVersion stay null.
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                appVersion = "";
            }
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
