// Stand-in for the Weex 2 framework SDK platform render manager of one instance.
package com.taobao.android.weex_framework.ui;

import android.content.Context;

import com.taobao.android.weex_framework.MUSDKInstance;

public interface IMUSRenderManager {

    void activityResume();

    void activityPause();

    void setRootNode(INode root);

    void setIncrementalMountEnabled(boolean enabled);

    void setPreciseExposeEnabled(boolean enabled);

    void preAllocate(Context context);

    void onRenderSuccess(MUSDKInstance instance);

    INode findNodeById(int id);
}
