/*
 * Registers and unregisters login broadcast receivers on the app-local broadcast bus, and sends
 * one login-failure broadcast. A filter built once at class load matches every CNLoginAction by
 * its enum name, so a receiver registered through the two-argument overload hears all of those
 * actions. The three-argument overload lets a caller pass its own filter instead.
 */
package com.milavan.cnloginsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.user.mobile.log.TLogAdapter;

public class CNLoginBroadcastHelper {
    private static final String TAG = "CnLoginSDK.CNLoginBroadcastHelper";
    /**
     * Action strings are the enum constant names, so renaming a CNLoginAction constant changes the
     * string that senders and receivers must match.
     */
    private static IntentFilter mfilter;

    static {
        try {
            mfilter = new IntentFilter();
            for (CNLoginAction action : CNLoginAction.values()) {
                mfilter.addAction(action.name());
            }
            mfilter.setPriority(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerLoginReceiver(Context context, BroadcastReceiver loginReceiver) {
        registerLoginReceiver(context, loginReceiver, mfilter);
    }

    /***
     * 注册广播
     */
    public static void registerLoginReceiver(Context context, BroadcastReceiver loginReceiver, IntentFilter filter) {
        // A null receiver or context skips registration without reporting anything to the caller.
        if (null == loginReceiver || context == null) {
            return;
        }
        try {
            // Registration goes through the application context, and unregisterLoginReceiver does
            // the same, so both calls reach the same broadcast manager.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(loginReceiver, filter);
        } catch (Throwable e) {
            TLogAdapter.e(TAG, "registerCNLoginReceiver failed", e);
            e.printStackTrace();
        }
    }

    /***
     * 取消注册广播接收者
     */
    public static void unregisterLoginReceiver(Context context, BroadcastReceiver loginReceiver) {
        if (loginReceiver == null || context == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(loginReceiver);
        } catch (Throwable e) {
            TLogAdapter.e(TAG, "unregisterCNLoginReceiver failed", e);
            e.printStackTrace();
        }
    }

    public static void sentInitFailBroadcast(Context context) {
        // The action is the enum name, so the shared filter matches it. Unlike the register
        // methods, this method does not check the context for null before use.
        Intent intent = new Intent(CNLoginAction.CN_NOTIFY_LOGIN_FAILED.name());
        intent.putExtra("loginFailReason", "loginFailNullAppkey");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
