// Stand-in for the Weex 2 framework SDK devtool switches.
package com.taobao.android.weex_framework.devtool;

public class MUSDevtoolAgent {

    private static final MUSDevtoolAgent sInstance = new MUSDevtoolAgent();

    private volatile boolean mShowDebugHint;

    public static MUSDevtoolAgent getInstance() {
        return sInstance;
    }

    public boolean isShowDebugHint() {
        return mShowDebugHint;
    }

    public void setShowDebugHint(boolean show) {
        mShowDebugHint = show;
    }
}
