// Stand-in for the Weex 2 framework SDK factory of platform page root views; this host has no platform renderer, so it makes none.
package com.taobao.android.weex_framework.ui;

import android.view.View;

import com.taobao.android.weex_framework.MUSDKInstance;

public class MUSViewManager {

    private static final MUSViewManager sInstance = new MUSViewManager();

    public static MUSViewManager getInstance() {
        return sInstance;
    }

    public View createMUSView(MUSDKInstance instance) {
        return null;
    }
}
