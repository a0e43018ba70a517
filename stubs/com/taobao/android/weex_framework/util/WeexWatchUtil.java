// Stand-in for the Weex 2 framework SDK record/replay hook; records nothing and intercepts nothing without a watch adapter.
package com.taobao.android.weex_framework.util;

import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.adapter.IWeexWatchAdapter;

public class WeexWatchUtil {

    public static void recordInput(int instanceId, String method, Object... args) {
        IWeexWatchAdapter adapter = MUSDKManager.getInstance().getWeexWatchAdapter();
        if (adapter != null) {
            adapter.recordInput(instanceId, method, args);
        }
    }

    public static boolean isInterceptModuleMethod(MUSValue module, MUSValue method, MUSValue[] params) {
        IWeexWatchAdapter adapter = MUSDKManager.getInstance().getWeexWatchAdapter();
        return adapter != null && adapter.isInterceptModuleMethod(module, method, params);
    }

    public static MUSValue exportInvoke(MUSValue[] params) {
        IWeexWatchAdapter adapter = MUSDKManager.getInstance().getWeexWatchAdapter();
        return adapter == null ? null : adapter.exportInvoke(params);
    }
}
