// Stand-in for the Weex 2 framework SDK render listener of one instance.
package com.taobao.android.weex_framework;

public interface IMUSRenderListener {

    void onPrepareSuccess(MUSInstance instance);

    void onRenderSuccess(MUSInstance instance);

    void onRenderFailed(MUSInstance instance, int type, String errorMsg, boolean isFatal);

    void onRefreshSuccess(MUSInstance instance);

    void onRefreshFailed(MUSInstance instance, int type, String errorMsg, boolean isFatal);

    void onJSException(MUSInstance instance, int type, String errorMsg);

    void onFatalException(MUSInstance instance, int type, String errorMsg);

    void onDestroyed(MUSInstance instance);
}
