/*
 * Delegates dp conversion to DimensUtils, so both round the same way; the width comes from the
 * current display metrics.
 */
package com.milavan.middleware.common.utils;

import android.content.Context;

public class ScreenUtils {

    public static int dpToPxInt(Context context, float dp) {
        return DimensUtils.dp2px(context, dp);
    }

    /** Screen width in px. */
    public static int getW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
