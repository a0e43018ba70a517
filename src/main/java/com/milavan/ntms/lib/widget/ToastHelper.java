/*
 * Shows short toasts through the application context and ignores a null context. showCustom builds
 * its view in code: a vertical, centred layout with the icon above white text, 16 dp of padding on
 * every side, shown at the screen centre.
 */
package com.milavan.ntms.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ImageView;

/**
 * Short toasts: plain text, or an icon above a text.
 */
public class ToastHelper {

    public static void showShort(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding the caller's Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showCustom(Context context, int iconRes, int textRes) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp truncated to px, e.g. 48 at density 3 and 24 at density 1.5.
        int padding = (int) (16 * app.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(app);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(app);
        text.setText(textRes);
        text.setTextColor(0xFFFFFFFF);
        layout.addView(text);
        Toast toast = new Toast(app);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
