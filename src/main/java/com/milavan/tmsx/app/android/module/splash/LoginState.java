/*
 * Runs the login step. doWork registers a receiver for login success and fail broadcasts, then
 * starts the login. The receiver records the outcome and any error text, and notifyResult passes
 * them to the host as a result tag unless the host is paused. onResume retries delivery, so a
 * result that arrived while paused is not lost.
 */
package com.milavan.tmsx.app.android.module.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.middleware.utils.LogUtil;

class LoginState extends BaseState {

    private final String TAG = "LoginState";

    /**
     * Tags passed to onWorkDone; the fail tag carries the error message as its object.
     */
    public static final String RESULT_LOGIN_SUCCESS = "result_login_success";
    public static final String RESULT_LOGIN_FAIL = "result_login_fail";

    private String mErrorMessage;

    private MyBroadcastReceiver mMyBroadcastReceiver;

    LoginState(IContext context) {
        super(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        notifyResult();
    }

    @Override
    public void doWork() {
        super.doWork();

        LogUtil.i(TAG, "doWork");

        // Registered before the login starts, so a result broadcast cannot arrive before anything
        // listens for it.
        startReceiver();

        AccountWrapper.getInstance().doCNLogin();

    }

    private void startReceiver() {
        LogUtil.i(TAG, "startReceiver");

        // Reuses the receiver object if one is still held from an earlier call.
        if (null == mMyBroadcastReceiver) {
            mMyBroadcastReceiver = new MyBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_login_success");
        filter.addAction("action_login_fail");

        // The registerReceiver overload with flags exists only from API 33. There,
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TmsxApplication.getInstance().registerReceiver(mMyBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            TmsxApplication.getInstance().registerReceiver(mMyBroadcastReceiver, filter);
        }
    }

    private void stopReceiver() {
        LogUtil.i(TAG, "stopReceiver");

        // The null check makes repeated calls harmless, and setting it to null marks the receiver
        // as unregistered.
        if (null != mMyBroadcastReceiver) {
            TmsxApplication.getInstance().unregisterReceiver(mMyBroadcastReceiver);
            mMyBroadcastReceiver = null;
        }
    }

    private void notifyResult() {
        LogUtil.i(TAG, "notifyResult, isPause = " + isPause() + ", workState = " + getWorkState());
        // Delivers only a finished result and only while not paused. Resetting to idle afterwards
        // means a later onResume sends nothing again.
        if (isWorkDone() && !isPause()) {
            LogUtil.i(TAG, "notifyResult, start");

            if (null != mContext) {
                if (WORK_STATE_SUCCESS == getWorkState()) {
                    mContext.onWorkDone(RESULT_LOGIN_SUCCESS, null);
                } else {
                    mContext.onWorkDone(RESULT_LOGIN_FAIL, mErrorMessage);
                }
            }

            setWorkState(WORK_STATE_IDLE);
            LogUtil.i(TAG, "notifyResult, end");
        }
    }

    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(TAG, "onReceive, action = " + intent.getAction());

            if ("action_login_success".equals(intent.getAction())) {
                LogUtil.i(TAG, "onReceive, login success");

                // Unregistered once login succeeds, since no further broadcast is needed.
                stopReceiver();

                setWorkState(WORK_STATE_SUCCESS);
                mErrorMessage = null;
                notifyResult();
            } else if ("action_login_fail".equals(intent.getAction())) {
                LogUtil.e(TAG, "onReceive, login fail");

                setWorkState(WORK_STATE_FAIL);
                // Error text taken from the broadcast extra, or null if it is absent; it is passed
                // to the host as the fail object.
                mErrorMessage = intent.getStringExtra("key_login_error_msg");
                notifyResult();
            }
        }
    }
}
