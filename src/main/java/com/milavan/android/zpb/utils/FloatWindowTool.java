/*
 * Shows and hides one trace icon in a system overlay window, keeping that single instance in a
 * static field, so repeat show calls do nothing and hide can find the view to remove. show builds
 * 48 dp square LayoutParams at the left edge, 120 dp from the top, attaches a CustomMoveButton
 * that relaunches the app on tap, and adds it to the WindowManager. hide removes the icon and
 * clears the field, so a later show can add it again.
 */
package com.milavan.android.zpb.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.milavan.android.login.util.SpUtil;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.test.CustomMoveButton;

/**
 * The trace floating icon: kept over other apps while the user drives, so the app stays visible
 * and one tap brings it back. It shows only with the overlay permission and while the user's
 * choice "showTraceFloat" (trace settings screen, default on) holds.
 */
public class FloatWindowTool {

    private static CustomMoveButton sTraceIcon;

    public static void showTraceFloatIcon() {
        final CApplication application = CApplication.getInstance();
        if (sTraceIcon != null || application == null
                || !SpUtil.getInstance().getBoolean("showTraceFloat", true)
                || !PermissionUtil.checkFloatPermission(application)) {
            return;
        }
        float density = application.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays; older
        // releases use TYPE_SYSTEM_ALERT.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so the icon never takes key focus; not touch-modal, so touches outside
        // its square reach whatever lies underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // Example: on a density 3.0 screen the icon is 144 px square and starts 360 px from the
        // top.
        params.y = (int) (120 * density);
        params.width = (int) (48 * density);
        params.height = (int) (48 * density);
        CustomMoveButton icon = new CustomMoveButton(application.getApplicationContext(), params);
        icon.setImageResource(R.drawable.icon_trace_float);
        icon.setOnSpeakListener(new CustomMoveButton.OnSpeakListener() {
            @Override
            public void onSpeakListener() {
                // Brings the app's task back to the front.
                Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
                if (intent != null) {
                    // NEW_TASK is required when starting from the application context; together
                    // with RESET_TASK_IF_NEEDED the launch intent acts like a launcher tap and
                    // brings the existing task forward.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    application.startActivity(intent);
                }
            }
        });
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(icon, params);
        sTraceIcon = icon;
    }

    public static void hideTraceFloatIcon() {
        if (sTraceIcon == null) {
            return;
        }
        // Reaches the WindowManager through the icon's own context, so hide works without looking
        // up the application.
        WindowManager windowManager = (WindowManager) sTraceIcon.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeView(sTraceIcon);
        sTraceIcon = null;
    }
}
