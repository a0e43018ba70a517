/*
 * Returns true for null, empty or whitespace-only strings, using String.trim.
 */
package com.milavan.wirelesscloud.android.common.utils;

public class StringUtils {

    public static boolean isBlank(String str) {
        if (str == null || "".equals(str.trim())) {
            return true;
        }
        return false;
    }
}
