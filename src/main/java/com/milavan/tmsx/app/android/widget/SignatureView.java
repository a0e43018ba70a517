/*
 * Records touch strokes into a single Path and redraws it after every touch event. save() renders
 * the same Path with the same Paint into an offscreen bitmap, so the saved image matches the
 * screen apart from the view's background. clear() and release() both empty the Path, but only
 * clear() also redraws.
 */
package com.milavan.tmsx.app.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signature pad: finger strokes are drawn as black lines on a white background and can be
 * cleared or saved to a file.
 */
public class SignatureView extends View {

    /**
     * Anti-aliased stroke paint; the round caps and joins set below keep the many short segments
     * of a stroke looking smooth.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // 4 dp in pixels, so the line looks equally thick at any screen density.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so vertical strokes
                // aren't lost.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Each touch down starts a new subpath, so strokes stay separate within the one
                // Path.
                mPath.moveTo(x, y);
                // A tap leaves a dot.
                mPath.lineTo(x + 0.1f, y + 0.1f);
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points are the samples batched since the last event; adding them
                // keeps fast strokes from becoming straight chords.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    mPath.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                mPath.lineTo(x, y);
                break;
            default:
                break;
        }
        // Invalidates on every event, including up and cancel, which don't change the Path.
        invalidate();
        // Claims every event so the later moves of the gesture reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    public void clear() {
        mPath.reset();
        invalidate();
    }

    /**
     * Writes the drawing at the view's size. With the background it is a JPEG of the given
     * quality (0-100); without it, a PNG with a transparent background.
     */
    public void save(String path, boolean includeBackground, int quality) throws IOException {
        // A view that hasn't been laid out has size 0, and createBitmap would throw for that; this
        // reports it as an IOException instead.
        if (getWidth() <= 0 || getHeight() <= 0) {
            throw new IOException("signature view has no size");
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            if (includeBackground) {
                // Without this fill the bitmap stays fully transparent around the strokes.
                canvas.drawColor(Color.WHITE);
            }
            canvas.drawPath(mPath, mPaint);
            Bitmap.CompressFormat format = includeBackground
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            try (FileOutputStream out = new FileOutputStream(path)) {
                if (!bitmap.compress(format, quality, out)) {
                    throw new IOException("compress failed: " + path);
                }
            }
        } finally {
            // The bitmap is recycled on every path, including a failed write.
            bitmap.recycle();
        }
    }

    /** Drops the strokes; called when the page goes away. */
    public void release() {
        mPath.reset();
    }
}
