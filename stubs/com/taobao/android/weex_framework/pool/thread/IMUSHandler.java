// Stand-in for the Weex 2 framework SDK handler contract (main or work thread of an instance).
package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

public interface IMUSHandler {

    boolean post(Runnable task);

    boolean postDelayed(Runnable task, long delayMillis);

    boolean postAtTime(Runnable task, Object token, long uptimeMillis);

    void removeCallbacks(Runnable task);

    void removeCallbacksAndMessages(Object token);

    Looper getLooper();

    void release();
}
