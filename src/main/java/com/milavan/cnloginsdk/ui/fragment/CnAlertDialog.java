/*
 * Builds the AlertDialog once in the constructor and shows it on demand. The positive button gets
 * a null listener, so tapping it only dismisses the dialog.
 */
package com.milavan.cnloginsdk.ui.fragment;

import android.app.AlertDialog;

import com.ali.user.mobile.base.ui.BaseActivity;

/**
 * A notice with one button that closes it.
 */
public class CnAlertDialog {

    private final AlertDialog dialog;

    public CnAlertDialog(BaseActivity activity, String title, String message, String button) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
