// Stand-in for the Weex 2 framework SDK debug label drawn over a page root.
package com.taobao.android.weex_framework.devtool;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class TagDrawable extends Drawable {

    private final String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagDrawable(String text, int color, int textSize) {
        mText = text;
        mPaint.setColor(color);
        mPaint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(mText, 0, mPaint.getTextSize(), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
