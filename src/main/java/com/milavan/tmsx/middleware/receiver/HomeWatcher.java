/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks. The
 * constructor builds one receiver and a filter for that single action. startWatch registers the
 * receiver on the given context and stopWatch removes it. Each broadcast that arrives between the
 * two calls has its reason extra checked, and the matching callback is called on the listener
 * stored by setOnHomePressedListener.
 */
package com.milavan.tmsx.middleware.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.milavan.tmsx.middleware.utils.LogUtil;

public class HomeWatcher {
    private static final String TAG = "HomeWatcher";
    private Context mContext;
    private IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mRecevier;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppsPressed();
    }

    private class InnerReceiver extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

        private InnerReceiver() {
        }

        /**
         * A broadcast with no reason extra, or one that arrives while no listener is set, is
         * dropped. A reason other than the home-key or recent-apps value is logged but calls
         * nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    LogUtil.i(HomeWatcher.TAG, "action:" + action + ",reason:" + reason);
                    if (HomeWatcher.this.mListener != null) {
                        if (reason.equals("homekey")) {
                            HomeWatcher.this.mListener.onHomePressed();
                        } else if (reason.equals("recentapps")) {
                            HomeWatcher.this.mListener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    public HomeWatcher(Context context) {
        this.mContext = context;
        this.mRecevier = new InnerReceiver();
        this.mFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    }

    /**
     * The listener is read on every broadcast, so it can be set or replaced before or after
     * startWatch. Passing null silences the callbacks without unregistering.
     */
    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.mListener = listener;
    }

    public void startWatch() {
        if (this.mRecevier != null) {
            this.mContext.registerReceiver(this.mRecevier, this.mFilter);
        }
    }

    /**
     * Must follow an earlier startWatch on the same context, because Android throws
     * IllegalArgumentException when unregistering a receiver that is not registered.
     */
    public void stopWatch() {
        if (this.mRecevier != null) {
            this.mContext.unregisterReceiver(this.mRecevier);
        }
    }
}
