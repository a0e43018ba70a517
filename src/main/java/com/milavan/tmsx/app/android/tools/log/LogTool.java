/*
 * Static controller for two overlay windows: a floating toggle button and a log panel inflated
 * from a layout. showButton creates the button and stores the application window manager. The
 * button's click toggles the panel, and hideButton removes the button and then the panel. The
 * panel code uses mWindowManager, which only showButton sets, so the panel can appear only after
 * the button has been shown. A window counts as showing only when its field is non-null and
 * isShown() is true. All callers share one button and one panel through static fields.
 */
package com.milavan.tmsx.app.android.tools.log;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * 日志工具
 */
public class LogTool {

    private static final String TAG = "LogTool";


    /**
     * Set in showButton and reused to add, move and remove both windows.
     */
    private static WindowManager mWindowManager;
    private static FloatingButton mButton;

    private static View mLogcatView;
    private static WindowManager.LayoutParams mLogcatViewParams;


    /**
     * 按钮是否正在显示
     */
    public static boolean isButtonShow() {
        // isShown() is false for a view that is not attached, so a null field and a removed view
        // both read as hidden.
        return mButton != null && mButton.isShown();
    }

    /**
     * 显示启动日志工具的按钮
     */
    public static void showButton(Context context) {
        // Any exception while creating or adding the window is logged and swallowed, so callers
        // get no failure signal.
        try {
            LogUtil.d(TAG, "showButton");
            if (isButtonShow()) {
                LogUtil.w(TAG, "showButton return because already show");
                return;
            }
            mButton = createButton(context);
            mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mButton, mButton.getParams());
        } catch (Exception e) {
            LogUtil.e(TAG, "showButton", e);
        }
    }

    /**
     * 隐藏启动日志工具的按钮
     */
    public static void hideButton() {
        try {
            LogUtil.d(TAG, "hideButton");
            if (!isButtonShow()) {
                LogUtil.w(TAG, "hideButton return because not show");
                return;
            }
            // Clearing mButton makes isButtonShow false. The panel is removed as well, because its
            // only toggle is this button.
            mWindowManager.removeView(mButton);
            mButton = null;
            hideLogcatView();
        } catch (Exception e) {
            LogUtil.e(TAG, "hideButton", e);
        }
    }

    private static FloatingButton createButton(final Context context) {
        FloatingButton button = new FloatingButton(context);
        button.setBackgroundResource(R.drawable.round_corner_blue);
        button.setTextColor(0xFFFFFFFF);
        button.setText("显示隐藏\n日志工具");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d(TAG, "createButton onClick");
                if (isLogcatViewShow()) {
                    hideLogcatView();
                } else {
                    showLogcatView(context);
                }
            }
        });
        return button;
    }


    /**
     * 日志面板是否正在显示
     */
    private static boolean isLogcatViewShow() {
        return mLogcatView != null && mLogcatView.isShown();
    }

    /**
     * 显示日志面板
     */
    private static void showLogcatView(final Context context) {
        LogUtil.d(TAG, "showLogcatView");
        if (isLogcatViewShow()) {
            LogUtil.w(TAG, "showLogcatView return because already show");
            return;
        }

        mLogcatView = createLogcatView(context.getApplicationContext());
        // The panel is 5/6 of the display width and 3/4 of its height. For example, 1080x1920
        // gives 900x1440.
        int windowW = mWindowManager.getDefaultDisplay().getWidth();
        int windowH = mWindowManager.getDefaultDisplay().getHeight();

        mLogcatViewParams = new WindowManager.LayoutParams();
        mLogcatViewParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, so dragging can push
        // the panel partly off screen.
        mLogcatViewParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 点击悬浮框后面的区域时和点击普通应用一样
        mLogcatViewParams.width = (int) (windowW * 1.0f / 6 * 5);
        mLogcatViewParams.height = (int) (windowH * 1.0f / 4 * 3);
        // With START|TOP gravity, x and y are measured from the top-left corner, which is where
        // the panel opens.
        mLogcatViewParams.gravity = Gravity.START | Gravity.TOP;
        mLogcatViewParams.alpha = 1f; // 透明度
        mLogcatViewParams.format = PixelFormat.TRANSPARENT;
        mLogcatViewParams.x = 0;
        mLogcatViewParams.y = 0;
        // A new params object is built on every show, so a reopened panel starts at the top-left
        // again, not where it was last dragged.
        mWindowManager.addView(mLogcatView, mLogcatViewParams);
    }

    /**
     * 隐藏日志面板
     */
    private static void hideLogcatView() {
        LogUtil.d(TAG, "hideLogcatView");
        if (!isLogcatViewShow()) {
            LogUtil.w(TAG, "hideLogcatView return because not show");
            return;
        }
        // Clearing the field makes isLogcatViewShow false, so the next click creates a fresh panel
        // view.
        mWindowManager.removeView(mLogcatView);
        mLogcatView = null;
    }

    private static View createLogcatView(Context context) {
        // With a null root, the layout's own root size is not applied; the window params set the
        // panel's size.
        View view = LayoutInflater.from(context).inflate(R.layout.log_floating_view, null);
        view.setOnTouchListener(new TouchMoveListener());
        return view;
    }


    private static void moveLogcatView(int offsetX, int offsetY) {
        if (!isLogcatViewShow()) {
            LogUtil.w(TAG, "moveLogcatView return because not show");
            return;
        }
        mLogcatViewParams.x += offsetX;
        mLogcatViewParams.y += offsetY;
        mWindowManager.updateViewLayout(mLogcatView, mLogcatViewParams);
    }


    /**
     * Drags the whole panel. It returns true for every action, which claims the gesture at its
     * down event so the later move events reach this listener.
     */
    private static class TouchMoveListener implements View.OnTouchListener {

        private int mLastTouchX;
        private int mLastTouchY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouchX = x;
                    mLastTouchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offsets come from the previous event and are added to the panel's current
                    // position by moveLogcatView.
                    int offsetX = x - mLastTouchX;
                    int offsetY = y - mLastTouchY;
                    mLastTouchX = x;
                    mLastTouchY = y;
                    moveLogcatView(offsetX, offsetY);
                    break;
            }
            return true;
        }
    }
}
