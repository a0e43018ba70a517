/*
 * Turns the session-expired broadcast into a new login: register installs one static receiver on
 * the application context, and each broadcast it receives is logged, starts XLoginModule's login
 * and shows a toast.
 */
package com.milavan.tmsx.app.android.mtop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.milavan.android.login.XLoginModule;
import com.milavan.tmsx.app.android.sdk.mtop.MtopConstant;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * Hears the session-expired broadcast of the mtop listeners and starts login again, as the Link
 * calls do for their session-expired code.
 */
public class SessionExpiredReceiver extends BroadcastReceiver {
    private static final String TAG = "SessionExpiredReceiver";

    /**
     * The single registered receiver; nothing here ever clears it, which is what makes later
     * register calls return at once.
     */
    private static SessionExpiredReceiver sInstance;

    /**
     * Registers one receiver on the application context; later calls do nothing.
     */
    public static synchronized void register(Context context) {
        if (sInstance != null) {
            return;
        }
        sInstance = new SessionExpiredReceiver();
        IntentFilter filter = new IntentFilter(MtopConstant.ACTION_SESSION_EXPIRED);
        Context appContext = context.getApplicationContext();
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(sInstance, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(sInstance, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast calls login and shows the toast; nothing here merges broadcasts that
        // arrive close together.
        LogUtil.e(TAG, "onReceive, session expired");
        XLoginModule.getInstance().login();
        ToastUtil.show("会话已过期，请重试!");
    }
}
