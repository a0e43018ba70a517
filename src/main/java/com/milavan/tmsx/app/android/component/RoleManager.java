/*
 * Opens the home screen after login: showHomePage passes one fixed router key and business code to
 * showPage. showPage asks RouterManager for an intent and reports each step to LoginMonitor. If it
 * gets an intent, it starts that screen and finishes the calling activity.
 */
package com.milavan.tmsx.app.android.component;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.milavan.android.login.activity.LoginMonitor;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;

import java.util.Collections;
import java.util.List;

/**
 * @desc 身份类型管理器
 */

public class RoleManager {

    private static final String TAG = "RoleManager";

    private static final String DISPATCHER_ROLE_CODE = "app_pc_ddybb";
    private static final List<String> PERMISSIONS = Collections.singletonList(DISPATCHER_ROLE_CODE);

    public static void showHomePage(Activity activity) {
        Log.e("TTTT","showHomePage: ");
        gotoDriverPage(activity);
    }

    private static void gotoDriverPage(Activity activity) {
        showPage(activity, "tmscy://page/home", "milavan-tmsx/tmsx-app-weex");
    }

    /**
     * If the router returns no intent, the method returns before success is reported and the
     * current activity stays open. Otherwise success is reported first, then the target starts.
     * Finishing the caller means the back button cannot return to it.
     */
    private static void showPage(Activity activity, String routerKey, String bizCode) {
        LoginMonitor.monitor(TAG, "showPage (activity,routerKey,bizCode) = " + activity
                + "," + routerKey
                + "," + bizCode);
        Intent intent = RouterManager.getInstance().openUrl(activity, routerKey, bizCode);
        LoginMonitor.monitor(TAG, "showPage (intent) = " + intent);
        if (null == intent) {
            return;
        }
        LoginMonitor.success();
        intent.putExtra("key_slide_back", false);
        activity.startActivity(intent);
        activity.finish();
    }
}
