// Stand-in for the Weex 2 framework SDK exception adapter.
package com.taobao.android.weex_framework.adapter;

import com.taobao.android.weex_framework.MUSDKInstance;

public interface IWeex2ExceptionAdapter {

    void reportWXException(int errorCode, String msgCode, String args, String detailMessage, String url, MUSDKInstance instance);

    void instanceCreate(int instanceId, long engineId);

    void instanceDestroy(int instanceId);

    void setCrashUrl(String url);

    void onJSException(MUSDKInstance instance, int type, String msg);
}
