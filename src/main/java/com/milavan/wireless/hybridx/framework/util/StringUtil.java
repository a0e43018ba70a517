/*
 * Null-aware string checks: equality where two nulls match, and emptiness that counts null and
 * whitespace-only as empty.
 */
package com.milavan.wireless.hybridx.framework.util;

public class StringUtil {

    public static boolean equalString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isTrimEmptyOrNull(String s) {
        return s == null || s.trim().length() == 0;
    }
}
