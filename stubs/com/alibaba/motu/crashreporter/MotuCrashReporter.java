// Stand-in for the crash reporter: keeps the user nick to tag crashes; nothing is uploaded.
package com.alibaba.motu.crashreporter;

public class MotuCrashReporter {
    private static final MotuCrashReporter sInstance = new MotuCrashReporter();
    private volatile String mUserNick;

    public static MotuCrashReporter getInstance() {
        return sInstance;
    }

    public void setUserNick(String userNick) {
        mUserNick = userNick;
    }
}
