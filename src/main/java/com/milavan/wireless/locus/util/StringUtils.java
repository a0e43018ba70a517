/*
 * String helper. Blank means null, empty, or only characters that String.trim strips.
 */
package com.milavan.wireless.locus.util;

public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
