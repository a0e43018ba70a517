/*
 * Floating overlay button that moves its own window. On touch down it records the finger's screen
 * position and the window's x and y. On move it adds the finger's offset to those saved values and
 * pushes them to the WindowManager. On up it fires the listener only if no drag happened. It
 * writes positions into the same LayoutParams object its creator used to add it.
 */
package com.milavan.android.zpb.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * A floating button the user drags around the screen; a tap (no drag) calls the listener. The
 * env label is drawn along its bottom edge.
 */
public class CustomMoveButton extends ImageView {

    public interface OnSpeakListener {
        void onSpeakListener();
    }

    private final WindowManager.LayoutParams mParams;
    private final WindowManager mWindowManager;
    /**
     * Distance in pixels, set by the platform, that a finger may wander before a touch counts as a
     * drag, so a slightly shaky tap still fires the listener.
     */
    private final int mTouchSlop;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSpeakListener mListener;
    private String mEnv;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private boolean mMoved;

    public CustomMoveButton(Context context, WindowManager.LayoutParams params) {
        super(context);
        mParams = params;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 10 scaled pixels, so the label follows the user's font-size setting; with scaledDensity
        // 3.0 it is 30 px.
        mTextPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setEnv(String env) {
        mEnv = env;
        invalidate();
    }

    public void setOnSpeakListener(OnSpeakListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEnv != null) {
            // The baseline sits descent() above the bottom, so letter tails such as g or y end at
            // the view's edge instead of being clipped.
            canvas.drawText(mEnv, getWidth() / 2f, getHeight() - mTextPaint.descent(), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-based; view-relative ones would shift as the window
                // moves under the finger.
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams.x;
                mDownY = mParams.y;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Once mMoved is set, later moves keep following the finger even inside the slop.
                // Example: slop 24, down at (100,200), move to (130,205): dx 30 exceeds 24, so the
                // window goes to its saved x plus 30 and its saved y plus 5.
                if (mMoved || Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mMoved = true;
                    mParams.x = mDownX + (int) dx;
                    mParams.y = mDownY + (int) dy;
                    // Skips the update while the view is not attached, since updateViewLayout
                    // needs a view already added to the window manager.
                    if (getParent() != null) {
                        mWindowManager.updateViewLayout(this, mParams);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mListener != null) {
                    mListener.onSpeakListener();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
