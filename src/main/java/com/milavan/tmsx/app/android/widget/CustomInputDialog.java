/*
 * A dialog built from one layout that exposes its title, its input field and its two buttons to
 * the caller. The caller's listeners decide everything the buttons do, including whether the
 * dialog closes.
 */
package com.milavan.tmsx.app.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavan.android.zpb.R;

/**
 * A dialog with a title, one input field and sure/cancel buttons. The views exist from
 * construction, so the field can be filled before show().
 */
public class CustomInputDialog extends Dialog {

    private final TextView mTvTitle;
    private final EditText mEtInput;

    public CustomInputDialog(Context context) {
        // The style is passed to the Dialog constructor before setContentView, and the views are
        // looked up once so the setters work before show().
        super(context, R.style.ConfirmDialog);
        setContentView(R.layout.dialog_custom_input);
        mTvTitle = (TextView) findViewById(R.id.custom_input_tv_title);
        mEtInput = (EditText) findViewById(R.id.custom_input_et);
    }

    public void setTile(String title) {
        mTvTitle.setText(title);
    }

    public EditText getEditText() {
        return mEtInput;
    }

    public void setOnSureListener(View.OnClickListener listener) {
        // Looks the button up on each call; passing null removes the click handler.
        findViewById(R.id.custom_input_btn_sure).setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        findViewById(R.id.custom_input_btn_cancel).setOnClickListener(listener);
    }
}
