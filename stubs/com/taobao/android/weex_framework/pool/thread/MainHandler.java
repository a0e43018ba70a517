// Stand-in for the Weex 2 framework SDK main-thread handler.
package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler implements IMUSHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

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
        return mHandler.getLooper();
    }

    @Override
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
