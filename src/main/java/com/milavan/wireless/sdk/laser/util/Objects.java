/*
 * Null-tolerant equals, and a varargs hash built on Arrays.hashCode.
 */
package com.milavan.wireless.sdk.laser.util;

import java.util.Arrays;

public class Objects {

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal.
        return a == b || (a != null && a.equals(b));
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
