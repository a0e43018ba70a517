/*
 * Shared base for the splash-screen steps. It tracks whether the host is paused and a work state
 * that doWork moves to working. Subclasses use this to hold a finished result until the host
 * resumes.
 */
package com.milavan.tmsx.app.android.module.splash;

import com.milavan.tmsx.middleware.utils.LogUtil;

abstract class BaseState implements IState {

    private final String TAG = "BaseState";

    /**
     * Work states: success and fail count as done. Subclasses reset to idle after reporting, so
     * each result is delivered once.
     */
    protected final int WORK_STATE_IDLE = 1;
    protected final int WORK_STATE_WORKING = 2;
    protected final int WORK_STATE_SUCCESS = 3;
    protected final int WORK_STATE_FAIL = 4;

    protected IContext mContext;
    /**
     * Starts false, and only onPause and onResume change it.
     */
    private boolean mbPause;
    private int mWorkState;

    BaseState(IContext context) {
        mContext = context;
        mbPause = false;
        setWorkState(WORK_STATE_IDLE);
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        mbPause = false;
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        mbPause = true;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Cleared so that subclasses, which check it for null, stop reporting to the host after
        // destroy.
        mContext = null;
    }

    @Override
    public void doWork() {
        LogUtil.i(TAG, "doWork");
        setWorkState(WORK_STATE_WORKING);
    }

    protected boolean isPause() {
        return (mbPause);
    }

    protected int getWorkState() {
        return (mWorkState);
    }

    protected void setWorkState(int workState) {
        LogUtil.i(TAG, "setWorkState, workState = " + workState);
        mWorkState = workState;
    }

    protected boolean isWorkDone() {
        if ((WORK_STATE_SUCCESS == mWorkState) || WORK_STATE_FAIL == mWorkState) {
            return (true);
        }

        return (false);
    }
}
