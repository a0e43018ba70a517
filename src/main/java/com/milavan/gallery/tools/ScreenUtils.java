/*
 * Converts dp to pixels by the display density, adding 0.5 before truncating, so 3 dp at density
 * 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.milavan.gallery.tools;

import android.content.Context;

public class ScreenUtils {
    /**
     * dp to whole pixels, rounded.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
