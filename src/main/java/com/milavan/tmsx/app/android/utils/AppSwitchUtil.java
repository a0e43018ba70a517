/*
 * Reads app-wide switches from the remote config group "switch" through OrangeConfig; the gray
 * switch becomes a grayscale filter on one activity's window.
 */
package com.milavan.tmsx.app.android.utils;

import android.app.Activity;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import com.taobao.orange.OrangeConfig;

/**
 * App-wide switches read from the remote config group "switch".
 */
public class AppSwitchUtil {

    private static final String GROUP_SWITCH = "switch";
    private static final String KEY_GRAY = "app_gray_switch";

    /**
     * With the gray switch on, draws the activity's whole window in grayscale.
     */
    public static void checkAndSetGraySetting(Activity activity) {
        // Only the exact text "true" turns the filter on; "TRUE", "1" or a missing key, which
        // yields the default "false", leave the activity unchanged.
        if (!"true".equals(OrangeConfig.getInstance().getConfig(GROUP_SWITCH, KEY_GRAY, "false"))) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 removes all colour, so each pixel shows only its brightness as a gray.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // A hardware layer with this paint filters everything the decor view and its children
        // draw. Nothing here removes it, so switching it off takes effect only on activities
        // created afterwards.
        activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
