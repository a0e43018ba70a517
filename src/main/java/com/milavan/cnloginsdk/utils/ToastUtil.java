/*
 * Posts a short toast to the activity's UI thread, so it can be called from any thread. A null
 * activity is ignored.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    /** Shows the message on the UI thread of the activity. */
    public static void Show2UI(final Activity activity, final String message) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
