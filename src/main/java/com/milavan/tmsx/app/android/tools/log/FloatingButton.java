/*
 * A draggable overlay button. It builds its own window layout for a system-alert window that wraps
 * its content, does not take focus and starts centred. During a touch, the window moves by how far
 * the finger went since the previous event. A gesture that went past the touch slop is turned into
 * a cancel on release, so the click listener does not fire. The caller must add the view to a
 * window manager with getParams() before dragging can work, because moveView calls
 * updateViewLayout on this view.
 */
package com.milavan.tmsx.app.android.tools.log;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.v7.widget.AppCompatButton;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * 浮动按钮
 */
public class FloatingButton extends AppCompatButton {

    private static final String TAG = "FloatingButton";

    private WindowManager mWindowManager;
    /**
     * The same object is returned by getParams and used when the view is added, so later changes
     * to x and y here move that window.
     */
    private WindowManager.LayoutParams mParams;

    /**
     * The last-touch pair holds the previous raw position, used for step-by-step deltas. The down
     * pair holds where the gesture began, used for the slop test. mDragged stays true until the
     * next down event.
     */
    private int mLastTouchX;
    private int mLastTouchY;
    private int mDownX;
    private int mDownY;
    private boolean mDragged;

    FloatingButton(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        LogUtil.d(TAG, "initView");
        // Uses the application context's window manager, as LogTool does when it adds this view.
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        mParams = new WindowManager.LayoutParams();
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With CENTER gravity, x and y are offsets from the screen centre, so 0,0 puts the button
        // in the middle.
        mParams.gravity = Gravity.CENTER;  // 默认居中
        mParams.alpha = 1f; // 透明度
        mParams.format = PixelFormat.TRANSPARENT;
        mParams.x = 0;
        mParams.y = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean done = false;
        // Raw screen coordinates are needed because the view itself moves, so view-relative
        // coordinates would shift under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = x;
                mLastTouchY = y;
                mDownX = x;
                mDownY = y;
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // If the slop were 16 px, a down at (100,100) followed by a move to (110,120)
                // gives a y distance of 20, which is more than 16, so the gesture counts as a
                // drag.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(x - mDownX) > slop || Math.abs(y - mDownY) > slop) {
                    mDragged = true;
                }
                // The delta is taken from the previous event, not the down point, because moveView
                // adds it to the current position. For example, (100,100) then (105,98) moves the
                // window by +5 and -2.
                int offsetX = x - mLastTouchX;
                int offsetY = y - mLastTouchY;
                mLastTouchX = x;
                mLastTouchY = y;
                moveView(offsetX, offsetY);
                break;
        }
        // Passing the event to super keeps press and click handling; a release after a drag is
        // passed as a cancel, so the click listener runs only on a tap.
        if (mDragged && event.getAction() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        done = super.onTouchEvent(event);
        return done;
    }

    private void moveView(int offsetX, int offsetY) {
        mParams.x += offsetX;
        mParams.y += offsetY;
        mWindowManager.updateViewLayout(this, mParams);
    }

    public WindowManager.LayoutParams getParams() {
        return mParams;
    }
}
