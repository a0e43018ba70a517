// Stand-in for the Weex 2 framework SDK record/replay adapter.
package com.taobao.android.weex_framework.adapter;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSValue;

public interface IWeexWatchAdapter {

    void setInstance(MUSDKInstance instance);

    void onInstanceResume(int instanceId);

    void clearInstance(int instanceId);

    void recordInput(int instanceId, String method, Object[] args);

    boolean isInterceptModuleMethod(MUSValue module, MUSValue method, MUSValue[] params);

    MUSValue exportInvoke(MUSValue[] params);
}
