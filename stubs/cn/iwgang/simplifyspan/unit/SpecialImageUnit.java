// Stand-in for the SimplifySpan library: an image of a given size placed in a text.
package cn.iwgang.simplifyspan.unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.style.DynamicDrawableSpan;

public class SpecialImageUnit {
    /** Gravity values the callers pass: 1 top, 2 bottom, 3 centre of the line. */
    public static final int GRAVITY_TOP = 1;
    public static final int GRAVITY_BOTTOM = 2;
    public static final int GRAVITY_CENTER = 3;

    private final Drawable drawable;
    private final int gravity;

    public SpecialImageUnit(Context context, Bitmap bitmap, int width, int height, int gravity) {
        BitmapDrawable d = new BitmapDrawable(context.getResources(), bitmap);
        d.setBounds(0, 0, width, height);
        this.drawable = d;
        this.gravity = gravity;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getImageSpanAlign() {
        if (gravity == GRAVITY_CENTER && Build.VERSION.SDK_INT >= 29) {
            return DynamicDrawableSpan.ALIGN_CENTER;
        }
        return gravity == GRAVITY_TOP ? DynamicDrawableSpan.ALIGN_BASELINE : DynamicDrawableSpan.ALIGN_BOTTOM;
    }
}
