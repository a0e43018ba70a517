// Stand-in for the Weex 2 framework SDK listener of script execution results.
package com.taobao.android.weex_framework;

public interface IMUSExecuteListener {

    void onExecuteSuccess(MUSInstance instance);

    void onExecuteFailed(MUSInstance instance, int code, String error, boolean isFatal);
}
