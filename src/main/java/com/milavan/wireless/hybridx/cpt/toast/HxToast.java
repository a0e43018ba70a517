/*
 * Wraps an Android Toast with a custom centered view, either text-only or with an icon from a
 * Drawable or from a URL loaded by Glide. The static makeToast factories pick one of three private
 * constructors, and each constructor calls init to inflate the layout and configure mToast. show()
 * uses the toast's own duration, while show(int) starts a TimeCount and re-shows the toast through
 * mHandler until the timer's onFinish calls hide. The canceled flag is the state that show(int),
 * showUntilCancel and hide share to start and stop that loop.
 */
package com.milavan.wireless.hybridx.cpt.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.milavan.wireless.sdk.hybridX.cpt.R;

public class HxToast {
    private Toast mToast;
    private View view;
    private TextView mTextView;
    private ImageView mImageView;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the HxToast.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts true so that the first show(int) can begin; it stays false for the whole timed
     * display.
     */
    private boolean canceled = true; //Toast 是否已被取消
    private TimeCount timeCount; //计时器

    /**
     * 带图Toast
     */
    private HxToast(Context context, Drawable drawable, String msg, int duration) {
        // hasImg follows whether a drawable is given, so a null drawable yields the text-only
        // layout and mImageView is left unset.
        init(context, msg, duration, drawable != null);
        if (drawable != null) {
            mImageView.setImageDrawable(drawable);
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 纯文本Toast
     */
    private HxToast(Context context, String msg, int duration) {
        init(context, msg, duration, false);
    }

    /**
     * 带图Toast
     */
    private HxToast(Context context, String iconUrl, String msg, int duration) {
        // An empty or null iconUrl falls back to the text-only layout, which has no image view to
        // load into.
        init(context, msg, duration, !TextUtils.isEmpty(iconUrl));
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(mImageView.getContext())
                    .load(iconUrl)
                    .into(mImageView);
            mImageView.setVisibility(View.VISIBLE);
        }
    }

    public static HxToast makeToast(Context context, String iconUrl, String msg, int duration) {
        return new HxToast(context, iconUrl, msg, duration);
    }

    public static HxToast makeToast(Context context, Drawable drawable, String msg, int duration) {
        return new HxToast(context, drawable, msg, duration);
    }

    public static HxToast makeToast(Context context, String msg, int duration) {
        return new HxToast(context, msg, duration);
    }

    private void init(Context context, String msg, int duration, boolean hasImg) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only the image layout is searched for R.id.image, which is why the constructors touch
        // mImageView only when hasImg was true.
        if (hasImg) {
            view = layoutInflater.inflate(R.layout.hx_toast_layout, null);
            mImageView = view.findViewById(R.id.image);
        } else {
            view = layoutInflater.inflate(R.layout.hx_toast_text_layout, null);
        }
        mTextView = view.findViewById(R.id.text);
        mTextView.setText(msg);
        if (mToast == null) {
            mToast = new Toast(context);
        }
        // Centers the toast with zero offsets, and the given duration is passed straight to Toast.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(duration);
        mToast.setView(view);
    }

    /**
     * 在系统设定的时间间隔内显示Toast
     */
    public void show() {
        mToast.show();
        Log.i("ToastUtil", "Toast show...");
    }

    /**
     * 自定义显示时间间隔
     *
     * @param duration ms单位，注意时间 1000 代表 1秒
     */
    public void show(int duration) {
        // Example: show(3000) creates a 3000 ms timer with 1000 ms ticks; onTick does nothing, and
        // onFinish about 3 s later calls hide. The timer is started only when canceled is true, so
        // a call made while a timed display is running starts nothing.
        timeCount = new TimeCount(duration, 1000);

        Log.i("ToastUtil", "Toast show...");
        if (canceled) {
            timeCount.start();

            // canceled must be cleared before showUntilCancel, otherwise its first check would
            // return at once and the toast would never be shown.
            canceled = false;
            showUntilCancel();
        }
    }

    /**
     * 隐藏
     */
    private void hide() {
        if (mToast != null) {
            mToast.cancel();//取消toast显示
        }
        canceled = true;//取消循环显示，否则即使上面的 mToast.cancel() 执行了，如果循环一直在进行的话，Toast还是显示
        Log.i("ToastUtil", "Toast that customed duration hide...");
    }

    /**
     * 无限循环，直到Toast取消。toast 不支持自定义时间间隔，因为时间是系统定的，
     * 所以每隔1ms再显示一次，直到自定义时间到了，canceled 变为 true，不再循环。
     */
    private void showUntilCancel() {
        if (canceled) {
            return;
        }

        // Each pass shows the toast again and schedules the next pass 1 ms later on mHandler; the
        // chain ends at the first pass that sees canceled set by hide.
        mToast.show();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("ToastUtil", "Toast showUntilCancel...");
                showUntilCancel();
            }
        }, 1);
    }

    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Ends the timed display: hide cancels the toast and sets canceled, so the pending
            // showUntilCancel pass stops.
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }
}
