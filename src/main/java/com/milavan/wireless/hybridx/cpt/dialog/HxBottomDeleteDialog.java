/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a description line and two
 * text buttons configured from a Builder handed in through setBuilder. onCreate, which Android
 * runs on the first show, inflates the layout, finds the views and calls updateBuilder.
 * updateBuilder copies text, colors and click handlers from the Builder, or dismisses the dialog
 * when none was set. show then resizes the window and moves it to the bottom. Each button closes
 * the dialog unless its listener exists and returns true.
 */
package com.milavan.wireless.hybridx.cpt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milavan.wireless.sdk.hybridX.cpt.R;

public class HxBottomDeleteDialog extends HxBaseDialog {

    private TextView mTvDesc;
    private TextView mBtnFirst;
    private TextView mBtnSecond;
    private Builder mBuilder;

    public HxBottomDeleteDialog(Context context) {
        super(context);
    }

    public HxBottomDeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置content
        setContentView(R.layout.hx_bottom_delete_dialog);
        mTvDesc = findViewById(R.id.tvDesc);
        // Without a Builder the layout's own line limit is kept; with one, the default of 2
        // applies unless descMaxLines changed it.
        if (mBuilder != null) {
            mTvDesc.setMaxLines(mBuilder.mDescMaxLines);
        }
        mBtnFirst = findViewById(R.id.tvConfirmBtn);
        mBtnSecond = findViewById(R.id.tvCancelBtn);
        // Must follow the findViewById calls, since updateBuilder writes into all three views.
        updateBuilder();
    }

    @Override
    public void show() {
        super.show();

        // Runs after super.show(), so the window already exists with its content; any exception is
        // only printed, and the dialog stays shown with the theme's window layout.
        try {
            // 设置window属性
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                // Clearing the decor padding and background lets the layout itself reach the
                // screen edges and supply any visible background.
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
    }

    /**
     * 根据Builder更新视图，无Builder时关闭
     */
    private void updateBuilder() {
        // Called from onCreate, so a dialog shown without setBuilder closes again right away.
        if (mBuilder == null) {
            dismiss();
            return;
        }

        // 设置desc
        mTvDesc.setText(mBuilder.mDesc);

        // 设置btn
        mBtnFirst.setText(mBuilder.mBtnFirst);
        mBtnSecond.setText(mBuilder.mBtnSecond);
        // The Integer resource ids are unboxed here; the Builder setters only store int values, so
        // these fields stay non-null when set through them.
        mBtnFirst.setTextColor(getContext().getResources().getColor(mBuilder.mBtnFirstColorRes));
        mBtnSecond.setTextColor(getContext().getResources().getColor(mBuilder.mBtnSecondColorRes));
        mBtnFirst.setOnClickListener(v -> {
            // A listener returning true keeps the dialog open; returning false, or having no
            // listener at all, dismisses it. The Builder is read at click time, not when the
            // listener is attached.
            if (mBuilder == null || mBuilder.mBtnFirstClickListener == null || !mBuilder.mBtnFirstClickListener.onClick(this)) {
                dismiss();
            }
        });
        mBtnSecond.setOnClickListener(v -> {
            if (mBuilder == null || mBuilder.mBtnSecondClickListener == null || !mBuilder.mBtnSecondClickListener.onClick(this)) {
                dismiss();
            }
        });
    }

    /**
     * Must be called before the first show: the views are filled only in onCreate, so a Builder
     * set later affects only what the button clicks read.
     */
    public void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Return true to keep the dialog open after the click, false to let it dismiss.
     */
    public interface OnBtnClickListener {
        public boolean onClick(HxBottomDeleteDialog dialog);
    }

    static public class Builder {
        protected String mDesc = null;
        protected int mDescMaxLines = 2;
        protected String mBtnFirst = null;
        protected String mBtnSecond = null;
        protected OnBtnClickListener mBtnFirstClickListener;
        protected OnBtnClickListener mBtnSecondClickListener;
        protected Integer mBtnFirstColorRes = R.color.error3;
        protected Integer mBtnSecondColorRes = R.color.text1_1;

        // Dialog desc
        public Builder desc(String desc) {
            this.mDesc = desc;
            return this;
        }

        // Dialog desc 最大行数
        public Builder descMaxLines(int descMaxLines) {
            this.mDescMaxLines = descMaxLines;
            return this;
        }

        // Dialog 触发按钮
        public Builder btnFirst(String btn, OnBtnClickListener clickListener) {
            this.mBtnFirst = btn;
            this.mBtnFirstClickListener = clickListener;
            return this;
        }

        // Dialog 取消按钮
        public Builder btnSecond(String btn, OnBtnClickListener clickListener) {
            this.mBtnSecond = btn;
            this.mBtnSecondClickListener = clickListener;
            return this;
        }

        // Dialog 触发按钮颜色
        public Builder btnFirstColorRes(int btnColorRes) {
            this.mBtnFirstColorRes = btnColorRes;
            return this;
        }

        // Dialog 取消按钮颜色
        public Builder mBtnSecondColorRes(int btnColorRes) {
            this.mBtnSecondColorRes = btnColorRes;
            return this;
        }

    }
}
