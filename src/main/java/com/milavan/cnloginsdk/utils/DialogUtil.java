/*
 * Builds and shows an AlertDialog for the stored activity, and skips it when the activity is null
 * or finishing. Buttons are created with null listeners. Their views are rebound in an
 * OnShowListener, so the View.OnClickListener callbacks receive the button view and the dialog is
 * dismissed before each runs.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Plain text dialogs of the SDK. A button is shown only when it has a text; its listener, if
 * any, gets the button view, and the dialog closes either way.
 */
public class DialogUtil {

    private final Activity activity;

    public DialogUtil(Activity activity) {
        this.activity = activity;
    }

    public void showAlertTextDialog(String title, String content, String positiveText, String negativeText,
                                    boolean cancelable, final View.OnClickListener positiveListener,
                                    final View.OnClickListener negativeListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable);
        if (positiveText != null) {
            // The null listener is replaced in onShow. A button exists only when its text is
            // non-null, and bind skips a missing one.
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        final AlertDialog dialog = builder.create();
        // getButton returns the views only once the dialog is shown, which is why binding waits
        // for onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(dialog, DialogInterface.BUTTON_POSITIVE, positiveListener);
                bind(dialog, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            }
        });
        dialog.show();
    }

    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes first, so a null listener still closes the dialog, and a given
                // listener runs while it closes.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
