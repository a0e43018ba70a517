/*
 * Adds a draggable floating test button over other apps through the WindowManager, at most once
 * per process, and only when the app is in debug mode and float permission is granted. The button
 * shows a label for the current stage from StageUtil. When the button fires its listener,
 * DevelopToolActivity opens. The static flag isTestFloatShow is the only state kept: it is set
 * after the view is added, so later calls do nothing.
 */
package com.milavan.tmsx.app.android.tools;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.R;
import com.milavan.android.zpb.test.CustomMoveButton;
import com.milavan.android.zpb.utils.PermissionUtil;
import com.milavan.middleware.common.utils.ScreenUtils;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.tmsx.middleware.utils.StageUtil.Stage;

public class FloatDevTool {
    /**
     * Becomes true once the button is added and is never reset in this class, so the button is
     * added at most once per process.
     */
    private static boolean isTestFloatShow = false;

    /**
     * 显示测试悬浮按钮
     */
    public static void showTestFloatIcon() {
        final CApplication application = CApplication.getInstance();
        // All three conditions must hold; if any fails, the method returns without creating a view
        // or touching the flag.
        if (!isTestFloatShow && AppUtil.isDebugMode() && PermissionUtil.checkFloatPermission(application)) {
            WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // An overlay of type TYPE_SYSTEM_ALERT needs the float permission checked above, or
            // addView fails.
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = 1;
            // 浮动对话框不能获取焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // With LEFT|TOP gravity, x and y are offsets from the top-left corner: here 0 dp from
            // the left and 30 dp from the top, converted to pixels for the screen density.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.x = ScreenUtils.dpToPxInt(application, 0);
            params.y = ScreenUtils.dpToPxInt(application, 30);
            params.width = ScreenUtils.dpToPxInt(application, 40);
            params.height = ScreenUtils.dpToPxInt(application, 58);
            // The button receives the same params instance that is later passed to addView.
            CustomMoveButton button = new CustomMoveButton(application.getApplicationContext(), params);
            button.setImageResource(R.drawable.icon_test_enter);

            StringBuilder moduleBuilder = new StringBuilder();
            Stage stage = StageUtil.getStage();
            // Maps the stage to a short text label; any stage other than the three listed gets the
            // unknown label.
            switch (stage) {
                case PREPARE:
                    moduleBuilder.append("预发");
                    break;
                case ONLINE:
                    moduleBuilder.append("线上");
                    break;
                case DAILY:
                    moduleBuilder.append("日常");
                    break;
                default:
                    moduleBuilder.append("未知");
                    break;
            }
            button.setEnv(moduleBuilder.toString());
            windowManager.addView(button, params);
            // The listener is attached after the view is added; each callback starts a fresh
            // DevelopToolActivity.
            button.setOnSpeakListener(new CustomMoveButton.OnSpeakListener() {
                @Override
                public void onSpeakListener() {
                    Intent intent = new Intent(application, DevelopToolActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(intent);
                }
            });
            isTestFloatShow = true;
        }
    }
}
