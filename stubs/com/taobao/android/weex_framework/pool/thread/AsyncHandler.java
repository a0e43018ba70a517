// Stand-in for the Weex 2 framework SDK work-thread handler of one instance.
package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class AsyncHandler implements IMUSHandler {

    private final HandlerThread mThread;
    private final Handler mHandler;

    public AsyncHandler() {
        mThread = new HandlerThread("WeexInstanceWork");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public boolean post(Runnable task) {
        return mHandler.post(task);
    }

    @Override
    public boolean postDelayed(Runnable task, long delayMillis) {
        return mHandler.postDelayed(task, delayMillis);
    }

    @Override
    public boolean postAtTime(Runnable task, Object token, long uptimeMillis) {
        return mHandler.postAtTime(task, token, uptimeMillis);
    }

    @Override
    public void removeCallbacks(Runnable task) {
        mHandler.removeCallbacks(task);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        mHandler.removeCallbacksAndMessages(token);
    }

    @Override
    public Looper getLooper() {
        return mThread.getLooper();
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mThread.quitSafely();
    }
}
