// Stand-in for the log platform's levels, each with its logcat priority.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

public enum TLogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int mPriority;

    TLogLevel(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }
}
