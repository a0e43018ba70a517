// Stand-in for the Weex 2 framework SDK base class of JS-callable native modules.
package com.taobao.android.weex_framework.module;

import android.content.Intent;

import com.taobao.android.weex_framework.MUSDKInstance;

public abstract class MUSModule {

    private final String mModuleName;
    private final MUSDKInstance mInstance;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        mModuleName = moduleName;
        mInstance = instance;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public MUSDKInstance getInstance() {
        return mInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
    }
}
