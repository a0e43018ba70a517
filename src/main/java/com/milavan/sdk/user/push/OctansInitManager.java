/*
 * Exposes the fixed version number of the dynamic upload-interval rules through a static getter.
 */
package com.milavan.sdk.user.push;

/**
 * Set-up of the Octans location upload that the SDK drives.
 */
public class OctansInitManager {

    /** Version of the dynamic upload-interval rules this SDK applies. */
    private static final int DYNAMIC_INTERVAL_VER = 1;

    public static int getDynamicIntervalVer() {
        return DYNAMIC_INTERVAL_VER;
    }
}
