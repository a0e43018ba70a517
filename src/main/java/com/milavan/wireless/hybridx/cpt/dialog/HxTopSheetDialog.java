/*
 * Shows a full-width notice dialog pinned to the top of the screen, with an optional remote icon,
 * title and description, a close image, and an optional timer that dismisses it. onCreate, run on
 * the first show, finds the views and calls updateBuilder. updateBuilder fills or hides each view
 * from the Builder and starts the timer, or dismisses the dialog when there is no Builder. dismiss
 * also cancels the timer whenever one was started, whatever triggered the close.
 */
package com.milavan.wireless.hybridx.cpt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milavan.wireless.sdk.hybridX.cpt.R;

/**
 *
 * 顶部提示弹窗，支持图标、标题、描述和自动关闭
 *
 **/


public class HxTopSheetDialog extends HxBaseDialog{

    private TextView mTvTitle;
    private TextView mTvDesc;
    private ImageView mIconImage;
    private ImageView mCloseImage;
    private TimeCount mTimeCount;

    private Builder mBuilder;

    public HxTopSheetDialog(Context context) {
        super(context);
    }

    public HxTopSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置content
        setContentView(R.layout.hx_top_sheet_dialog);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDesc = findViewById(R.id.tvDesc);
        mIconImage = findViewById(R.id.hx_dialog_image);
        mCloseImage = findViewById(R.id.hx_dialog_close);
        updateBuilder();
    }

    @Override
    public void show() {
        super.show();

        try {
            // 设置window属性
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Unlike the bottom dialogs, the window is anchored to the top edge.
                lp.gravity = Gravity.TOP;
                decorView.setPadding(0, 0, 0, 0);
                decorView.setBackgroundResource(android.R.color.transparent);
                window.setAttributes(lp);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Cancelling after super.dismiss() stops the timer from calling dismiss again later; when
        // dismiss came from onFinish, the timer has already ended.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    /**
     * 根据Builder更新视图并启动自动关闭计时，无Builder时关闭
     */
    private void updateBuilder() {
        if (mBuilder == null) {
            dismiss();
            return;
        }

        // 设置图片
        if (!TextUtils.isEmpty(mBuilder.mIconUrl)) {
            mIconImage.setVisibility(View.VISIBLE);
            Glide.with(mIconImage.getContext()).load(mBuilder.mIconUrl).into(mIconImage);
        } else {
            mIconImage.setVisibility(View.GONE);
        }

        // 设置标题
        if (TextUtils.isEmpty(mBuilder.mTitle)) {
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(mBuilder.mTitle);
        }

        // 设置描述
        if (TextUtils.isEmpty(mBuilder.mDesc)) {
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(mBuilder.mDesc);
        }

        // 设置自动关闭
        if (mBuilder.mAutoCloseTime != null) {
            // The 1000 ms tick interval has no effect on closing, since onTick is empty; only the
            // total duration matters.
            mTimeCount = new TimeCount(mBuilder.mAutoCloseTime, 1000);
            mTimeCount.start();
        }
        // The close image is wired only when a Builder exists, because the early return above
        // skips this.
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Must be set before the first show, since the views and the timer are set up only in
     * onCreate.
     */
    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * 控制倒计时，自动关闭
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    static public class Builder {
        protected String mIconUrl = null;
        protected String mTitle = null;
        protected String mDesc = null;
        protected Long mAutoCloseTime = null;

        // Dialog icon
        public Builder icon(String url) {
            this.mIconUrl = url;
            return this;
        }

        // Dialog title
        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        // Dialog desc
        public Builder desc(String desc) {
            this.mDesc = desc;
            return this;
        }

        // Dialog 自动关闭时间
        public Builder autoCloseTime(long time) {
            this.mAutoCloseTime = time;
            return this;
        }

    }
}
