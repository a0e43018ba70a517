/*
 * Shows and removes a single floating navigation window over other apps, keeping the current view
 * in static fields. showNaviFloatWindow returns early if a window is already marked shown or
 * overlay permission is missing; otherwise it builds window parameters, creates and adds the view,
 * and makes a tap reopen the navigation screen. removeNaviFloatWindow unregisters the view's
 * listeners, removes it from the window manager and clears the static state so a later show can
 * run again.
 */
package com.milavan.tmsx.middleware.component.amap.window;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.controller.AppMonitor;
import com.milavan.android.zpb.utils.PermissionUtil;
import com.milavan.middleware.common.utils.ScreenUtils;
import com.milavan.tmsx.middleware.component.amap.nav.CustomNavActivity;

public class FloatNaviTool {
    private static final String TAG = "FloatNaviTool";
    /**
     * Set after the view is added and cleared on removal; while true, further show calls do
     * nothing.
     */
    private static boolean isTestFloatShow = false;
    private static CustomNaviWindowView customNaviWindowView;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showNaviFloatWindow() {
        final CApplication application = CApplication.getInstance();
        if (isTestFloatShow || !PermissionUtil.checkFloatPermission(application)) {
            return;
        }
        WindowManager wm = (WindowManager) application.getSystemService(application.WINDOW_SERVICE);
        application.getResources().getDisplayMetrics();
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        int screenWidth = ScreenUtils.getW(application);
        // From Android 8 an app overlay must use TYPE_APPLICATION_OVERLAY.
        wmParams.type = android.os.Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app below; not touch-modal, so touches
        // outside the window reach windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Centres the 350dp window horizontally; at density 3 on a 1080 px screen this is (1080 -
        // 1050) / 2 = 15.
        wmParams.x = (screenWidth - ScreenUtils.dpToPxInt(application, 350)) / 2;
        wmParams.y = ScreenUtils.dpToPxInt(application, 63);
        wmParams.width = ScreenUtils.dpToPxInt(application, 350);
        wmParams.height = ScreenUtils.dpToPxInt(application, 114);
        // Built on the application context, so the view is not tied to any activity.
        CustomNaviWindowView mFloatLayout = new CustomNaviWindowView(application.getApplicationContext(), wmParams);
        customNaviWindowView = mFloatLayout;
        wm.addView(mFloatLayout, wmParams);
        mFloatLayout.setOnItemClickListener(new CustomNaviWindowView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Starts from the front activity when there is one; otherwise from the application
                // context, which needs FLAG_ACTIVITY_NEW_TASK.
                Activity topActivity = AppMonitor.get().getTopActivity();
                Intent i = new Intent(application, CustomNavActivity.class);
                i.putExtra("restore", true);
                if (topActivity != null) {
                    topActivity.startActivity(i);
                } else {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(i);
                }
            }
        });

        isTestFloatShow = true;
    }

    public static void removeNaviFloatWindow() {
        // Does nothing when no window is shown.
        if (customNaviWindowView == null) {
            return;
        }
        // Listeners are removed before the view so the sync manager stops forwarding updates to
        // it.
        customNaviWindowView.removeListener();
        final CApplication application = CApplication.getInstance();
        WindowManager wm = (WindowManager) application.getSystemService(application.WINDOW_SERVICE);
        wm.removeView(customNaviWindowView);
        isTestFloatShow = false;
        customNaviWindowView = null;
    }
}
