/*
 * A CircleImageView that draws its image, fill and border as rectangles instead of circles. onDraw
 * does not call the parent's drawing. It reads the parent's private paints, rects and values
 * through getFieldByName and draws them with drawRect. It therefore relies on the parent having
 * set those fields up and on their names and types staying the same.
 */
package com.milavan.android.login.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ali.user.mobile.ui.widget.CircleImageView;

import java.lang.reflect.Field;

public class CustomDisableCircleImage extends CircleImageView {

    public CustomDisableCircleImage(Context context) {
        super(context);
    }

    public CustomDisableCircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDisableCircleImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The unboxing casts need the parent fields to be int and float exactly. A missing field gives
     * a null Field and then a NullPointerException, which the catch below prints, so that frame
     * draws nothing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Bitmap mBitmap = (Bitmap) getFieldByName("mBitmap").get(this);
            int mFillColor = (int) getFieldByName("mFillColor").get(this);
            RectF mDrawableRect = (RectF) getFieldByName("mDrawableRect").get(this);
            float mDrawableRadius = (float) getFieldByName("mDrawableRadius").get(this);
            Paint mFillPaint = (Paint) getFieldByName("mFillPaint").get(this);
            Paint mBitmapPaint = (Paint) getFieldByName("mBitmapPaint").get(this);
            int mBorderWidth = (int) getFieldByName("mBorderWidth").get(this);
            RectF mBorderRect = (RectF) getFieldByName("mBorderRect").get(this);
            float mBorderRadius = (float) getFieldByName("mBorderRadius").get(this);
            Paint mBorderPaint = (Paint) getFieldByName("mBorderPaint").get(this);

            if (mBitmap == null) {
                return;
            }

            // Draw rectangles instead of circles
            if (mFillColor != Color.TRANSPARENT) {
                canvas.drawRect(mDrawableRect, mFillPaint);
            }
            canvas.drawRect(mDrawableRect, mBitmapPaint);
            if (mBorderWidth > 0) {
                canvas.drawRect(mBorderRect, mBorderPaint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at fields declared on CircleImageView itself, not on its superclasses, and
     * returns null when the name is not found.
     */
    public Field getFieldByName(String fieldName) {
        Field field = null;
        try {
            field = CircleImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return field;
    }
}
