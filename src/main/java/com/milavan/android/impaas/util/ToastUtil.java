/*
 * Shows a short toast from any thread by posting it to the main looper; a null context is ignored.
 */
package com.milavan.android.impaas.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    /**
     * Callers run on IM SDK threads too, so the toast is posted to the main thread.
     */
    public static void show(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        MainLooperHandler.instance().post(new Runnable() {
            @Override
            public void run() {
                // The application context keeps a queued toast from holding on to an activity that
                // may finish first.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
