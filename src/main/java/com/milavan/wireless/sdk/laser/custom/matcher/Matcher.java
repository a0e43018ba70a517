/*
 * Decides whether the current device is the given PDADevice by comparing brand and model without
 * regard to case.
 */
package com.milavan.wireless.sdk.laser.custom.matcher;

import com.milavan.wireless.sdk.laser.custom.PDADevice;

public class Matcher {


    public static boolean match(PDADevice pdaDevice) {

        if (pdaDevice == null) {
            return false;
        }

        // Any null field, on the argument or in Build, gives false instead of a match.
        if (pdaDevice.brand != null && pdaDevice.model != null && android.os.Build.BRAND != null && android.os.Build.MODEL != null) {
            if (android.os.Build.BRAND.toLowerCase().equals(pdaDevice.brand.toLowerCase()) && android.os.Build.MODEL.toLowerCase().equals(pdaDevice.model.toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
