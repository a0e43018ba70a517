/*
 * Shows a modal yes/no prompt. Its theme, title, message, button labels and button layout are set
 * through setters and read once in onCreate. onCreate picks the normal or warn layout, hides an
 * empty title or message and wires all three buttons to onClick. onClick sends the cancel button
 * to OnButtonClickListener.onCancel and both confirm buttons to onConfirm, then dismisses. Because
 * onCreate runs only when the dialog is first created, every setter must be called before the
 * first show; later calls change the field but not the views.
 */
package com.milavan.tmsx.app.android.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.utils.StringUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfirmDialog extends AlertDialog implements View.OnClickListener {

    private static final String TAG = "ConfirmDialog";

    /**
     * Theme values for setTheme; onCreate tests only THEME_WARN, so any other value gets the
     * normal layout.
     */
    public static final int THEME_NORMAL = 1;
    public static final int THEME_WARN   = 2;

    @IntDef({THEME_NORMAL, THEME_WARN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {
    }

    /**
     * When true, onCreate hides the two-button row and shows the single confirm button in its
     * place.
     */
    private boolean              mSingleButton;
    @Theme
    private int                  mTheme = THEME_NORMAL;
    private String               mTitle;
    private String               mMessage;
    private String               mBtnCancel;
    private String               mBtnConfirm;
    private OnButtonClickListener mListener;
    /**
     * Bound in onCreate and null before the dialog has been created.
     */
    protected TextView mTvMessage;

    public ConfirmDialog(Context context) {
        super(context, R.style.ConfirmDialog);
    }

    public void setTheme(@Theme int theme) {
        this.mTheme = theme;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setCancelButtonText(String text) {
        this.mBtnCancel = text;
    }

    public void setConfirmButtonText(String text) {
        this.mBtnConfirm = text;
    }

    public void setSingleButton(boolean isSingleButton) {
        this.mSingleButton = isSingleButton;
    }

    public void setListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns null when called between construction and the first show, because onCreate has not
     * yet bound the view.
     */
    public TextView getTvMessage() {
        return mTvMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (THEME_WARN == this.mTheme) {
            setContentView(R.layout.dialog_confirm_warn);
        } else {
            setContentView(R.layout.dialog_confirm_normal);
        }

        mTvMessage = (TextView) findViewById(R.id.dialog_confirm_tv_message);
        // 显示内容
        if (TextUtils.isEmpty(this.mMessage)) {
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText(this.mMessage);
        }

        // 显示标题
        TextView tvTitle = (TextView) findViewById(R.id.dialog_confirm_tv_title);
        // With no title, the message uses the no-title top margin. The cast requires the message
        // view's parent to be a LinearLayout in both layouts; otherwise getLayoutParams would not
        // return LinearLayout.LayoutParams and the cast would throw.
        if (TextUtils.isEmpty(this.mTitle)) {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText(this.mTitle);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvMessage
                    .getLayoutParams();
            lp.topMargin = (int) getContext().getResources()
                    .getDimension(R.dimen.dialog_confirm_message_margin_top_notitle);
            mTvMessage.setLayoutParams(lp);

        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.mTitle);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTvMessage
                    .getLayoutParams();
            lp.topMargin = (int) getContext().getResources()
                    .getDimension(R.dimen.dialog_confirm_message_margin_top);
            mTvMessage.setLayoutParams(lp);
        }

        // 按钮
        Button btnCancel = (Button) findViewById(R.id.dialog_confirm_btn_cancel);
        Button btnConfirm = (Button) findViewById(R.id.dialog_confirm_btn_confirm);
        Button btnSingleConfirm = (Button) findViewById(R.id.dialog_confirm_btn_confirm_single);

        // A null or empty label leaves the button text that the layout defines.
        if (!StringUtil.isEmpty(this.mBtnCancel)) {
            btnCancel.setText(this.mBtnCancel);
        }

        // The confirm label goes to both the paired and the single confirm button, so it applies
        // whichever one mSingleButton makes visible.
        if (!StringUtil.isEmpty(this.mBtnConfirm)) {
            btnConfirm.setText(this.mBtnConfirm);
            btnSingleConfirm.setText(this.mBtnConfirm);
        }

        if (this.mSingleButton) {
            findViewById(R.id.dialog_confirm_layout_btn).setVisibility(View.GONE);
            btnSingleConfirm.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialog_confirm_layout_btn).setVisibility(View.VISIBLE);
            btnSingleConfirm.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnSingleConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still receives a showing dialog; with no
        // listener a click only dismisses.
        switch (v.getId()) {
            case R.id.dialog_confirm_btn_cancel: {
                if (this.mListener != null) {
                    this.mListener.onCancel(this);
                }

                this.dismiss();
                break;
            }

            case R.id.dialog_confirm_btn_confirm:
            // The paired and single confirm buttons share one outcome, so callers handle onConfirm
            // alone whatever mSingleButton is.
            case R.id.dialog_confirm_btn_confirm_single: {
                if (this.mListener != null) {
                    this.mListener.onConfirm(this);
                }

                this.dismiss();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Both callbacks receive this dialog; onClick dismisses it afterwards, so implementations do
     * not need to.
     */
    public interface OnButtonClickListener {

        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }
}
