/*
 * Thin subclass of HxAlertDialog whose listener interface adapts the parent's callback to this
 * type.
 */
package com.milavan.wireless.hybridx.ecology.cpt.dialog;

import android.content.Context;

import com.milavan.wireless.hybridx.cpt.dialog.HxAlertDialog;

/**
 * Title, description and up to two buttons: the HxAlertDialog (layout hx_alert_dialog) under the
 * name the app's pages use, with a button listener that gets this dialog type.
 */
public class HxConfirmDialog extends HxAlertDialog {

    public HxConfirmDialog(Context context) {
        super(context);
    }

    /** Returning true keeps the dialog open; false dismisses it. */
    public interface OnBtnClickListener extends HxAlertDialog.OnBtnClickListener {
        boolean onClick(HxConfirmDialog dialog);

        @Override
        default boolean onClick(HxAlertDialog dialog) {
            // The cast holds only when the dialog passed in is an HxConfirmDialog; a plain
            // HxAlertDialog makes this line throw ClassCastException.
            return onClick((HxConfirmDialog) dialog);
        }
    }

    /**
     * Adds no members to the parent builder.
     */
    public static class Builder extends HxAlertDialog.Builder {
    }
}
