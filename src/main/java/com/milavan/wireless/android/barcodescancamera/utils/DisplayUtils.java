/*
 * Reads the current display metrics and packs their pixel width and height into a new Point.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /** Screen size in pixels, x = width, y = height. */
    public static Point getScreenResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
