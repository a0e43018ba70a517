// Stand-in for the login SDK's "send code" button that counts down before it can be pressed again.
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class CountDownButton extends Button {

    private int tickTitleRes;
    private CharSequence idleText;
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A string resource with one %d (the seconds left), shown while counting down. */
    public void setTickTitleRes(int resId) {
        tickTitleRes = resId;
    }

    public void startCountDown(long millis, long interval) {
        cancelCountDown();
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(millis, interval) {
            @Override
            public void onTick(long left) {
                long seconds = (left + 999) / 1000;
                setText(tickTitleRes != 0 ? getContext().getString(tickTitleRes, seconds) : String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                reset();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
            reset();
        }
    }

    private void reset() {
        timer = null;
        if (idleText != null) {
            setText(idleText);
        }
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
