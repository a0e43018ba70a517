/*
 * Clamps int or float values into a closed range.
 */
package com.milavan.tmsx.app.android.utils;

public class MathUtil {

    /**
     * Limits value to [min, max].
     */
    public static float clamp(float value, float min, float max) {
        // min is applied last, so when min > max the result is min: clamp(5, 10, 0) gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
