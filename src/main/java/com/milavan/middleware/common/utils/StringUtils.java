/*
 * Null-safe string checks; isBlank trims first, so " \t " counts as blank.
 */
package com.milavan.middleware.common.utils;

public class StringUtils {

    /** True for null, empty or whitespace-only strings. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
