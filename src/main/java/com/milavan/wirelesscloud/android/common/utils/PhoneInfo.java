/*
 * Reads the device IMEI from the telephony service and turns every failure into an empty string,
 * so callers never get null.
 */
package com.milavan.wirelesscloud.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Identity of the phone.
 */
public class PhoneInfo {

    /** The IMEI; "" when the device or the granted permissions do not give it. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            // A missing permission or missing telephony support ends here with the same empty
            // string as a null IMEI.
            return "";
        }
    }
}
