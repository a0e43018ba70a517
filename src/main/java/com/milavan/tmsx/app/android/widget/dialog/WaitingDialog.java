/*
 * Shows a status box that cannot be cancelled. It switches between a spinner while loading and a
 * success or fail icon, under a title taken from a resource id or a string. The setters store
 * their value and also update the views when these already exist. onCreate applies whatever was
 * stored, so setType and setTitle work both before and after the first show.
 */
package com.milavan.tmsx.app.android.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milavan.android.zpb.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WaitingDialog extends AlertDialog {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL    = 2;
    public static final int TYPE_LOADING = 3;

    @IntDef({TYPE_SUCCESS, TYPE_FAIL, TYPE_LOADING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    private ImageView   mImageView;
    private TextView    mTextView;
    private ProgressBar mProgressBar;

    /**
     * Defaults to 0, which matches no TYPE constant, so the layout's initial visibility stays
     * until setType is called.
     */
    private
    @Type
    int    mType;
    /**
     * -1 means no resource title; once set, it takes precedence over mTitle in onCreate.
     */
    private int    mTitleResId = -1;
    private String mTitle;

    public WaitingDialog(Context context) {
        super(context, R.style.WaitingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_waiting);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mProgressBar = (ProgressBar) findViewById(R.id.dialog_waiting_progress);
        mImageView = (ImageView) findViewById(R.id.dialog_waiting_img_icon);
        mTextView = (TextView) findViewById(R.id.dialog_waiting_tv_title);

        if (-1 != this.mTitleResId) {
            mTextView.setText(this.mTitleResId);

        } else {
            // A null mTitle shows as empty text.
            mTextView.setText(this.mTitle);
        }

        this.refreshByType();
    }

    public void setType(@Type int type) {
        this.mType = type;
        this.refreshByType();
    }

    /**
     * Does not call super; it stores the id for onCreate and also sets the text directly once the
     * view exists.
     */
    @Override
    public void setTitle(int titleResId) {
        this.mTitleResId = titleResId;

        if (this.mTextView != null) {
            this.mTextView.setText(titleResId);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;

        if (this.mTextView != null) {
            this.mTextView.setText(title);
        }
    }

    private void refreshByType() {
        // The views are null before onCreate, so an earlier setType only stores the type; onCreate
        // calls this method again once the views exist.
        if (this.mImageView == null) {
            return;
        }

        switch (this.mType) {

            case TYPE_SUCCESS: {
                this.mProgressBar.setVisibility(View.GONE);
                this.mImageView.setVisibility(View.VISIBLE);
                this.mImageView.setImageResource(R.drawable.common_success);
                break;
            }

            case TYPE_FAIL: {
                this.mProgressBar.setVisibility(View.GONE);
                this.mImageView.setVisibility(View.VISIBLE);
                this.mImageView.setImageResource(R.drawable.common_fail);
                break;
            }

            case TYPE_LOADING: {
                this.mProgressBar.setVisibility(View.VISIBLE);
                this.mImageView.setVisibility(View.GONE);
                break;
            }

            default: {
                break;
            }
        }
    }
}
