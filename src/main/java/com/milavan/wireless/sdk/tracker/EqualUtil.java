/*
 * Null-aware string equality helpers; both shorthands delegate to the four-argument equalString.
 */
package com.milavan.wireless.sdk.tracker;

public class EqualUtil {

    /**
     * 字符串比较，都为null时不相等
     */
    public static boolean equalString(String str1, String str2) {
        return equalString(str1, str2, false, false);
    }

    /**
     * Two nulls still compare unequal here.
     */
    public static boolean equalStringIgnoreCase(String str1, String str2) {
        return equalString(str1, str2, false, true);
    }

    /**
     * nullNull decides the both-null case, e.g. (null, null, true, false) gives true; exactly one
     * null always gives false.
     */
    public static boolean equalString(String str1, String str2, boolean nullNull, boolean ignoreCase) {
        if (str1 == null && str2 == null) {
            return nullNull;
        }
        if (str1 == null || str2 == null) {
            return false;
        }
        boolean result = ignoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
        return result;
    }
}
