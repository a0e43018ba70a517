package com.milavan.wireless.android.barcodescancamera.utils;

public class ZeroUtil {

    /** True for a text made only of '0' (engines return that for a failed read). */
    public static boolean isAllZero(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }
}
