/*
 * Broadcast-based handler kept for one device, recognised by its brand and model.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.os.Build;

/**
 * The app maker's own N5S PDA: its scanner sends broadcasts.
 */
public class N5SHandler extends CommonHandler {

    /**
     * Brand and model must both match, ignoring case.
     */
    public static boolean isMilavanN5S() {
        return "n5s".equalsIgnoreCase(Build.BRAND) && "n5s".equalsIgnoreCase(Build.MODEL);
    }
}
