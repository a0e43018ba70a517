/*
 * True only for non-null text that still has characters after trim(), so "  " is false.
 */
package com.milavan.pickview.city;

public class StringUtil {
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
