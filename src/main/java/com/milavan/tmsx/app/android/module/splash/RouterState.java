/*
 * Runs router initialization synchronously in doWork and reports success or failure through
 * complete, which is also the ICallback entry point. On success it switches the host to a new
 * LoginState before announcing the result, so the host's next doWork call starts login. A result
 * reached while paused is held and delivered on the next onResume.
 */
package com.milavan.tmsx.app.android.module.splash;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.component.init.ICallback;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.middleware.utils.LogUtil;

class RouterState extends BaseState implements ICallback {

    private final String TAG = "RouterState";

    public static final String RESULT_ROUTER_INIT_SUCCESS = "result_router_init_success";
    public static final String RESULT_ROUTER_INIT_FAIL = "result_router_init_fail";

    RouterState(IContext context) {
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
        // Any exception from initialize counts as failure instead of propagating to the host.
        try {
            RouterManager.getInstance().initialize(TmsxApplication.getInstance());
            complete(true);
        } catch (Exception e) {
            LogUtil.e(TAG, "doWork", e);
            complete(false);
        }
    }

    @Override
    public void complete(boolean result) {
        LogUtil.i(TAG, "complete, success = " + result);

        setWorkState(result ? WORK_STATE_SUCCESS : WORK_STATE_FAIL);
        notifyResult();
    }

    private void notifyResult() {
        LogUtil.i(TAG, "notifyResult, isPause = " + isPause() + ", workState = " + getWorkState());
        if (isWorkDone() && !isPause()) {
            LogUtil.i(TAG, "notifyResult, start");

            if (null != mContext) {
                if (WORK_STATE_SUCCESS == getWorkState()) {
                    // Must come before onWorkDone, because the host handles the success tag by
                    // calling doWork on its current state, which must already be the LoginState.
                    mContext.setState(new LoginState(mContext));
                    mContext.onWorkDone(RESULT_ROUTER_INIT_SUCCESS, null);
                } else {
                    mContext.onWorkDone(RESULT_ROUTER_INIT_FAIL, null);
                }
            }

            setWorkState(WORK_STATE_IDLE);
            LogUtil.i(TAG, "notifyResult, end");
        }
    }
}
