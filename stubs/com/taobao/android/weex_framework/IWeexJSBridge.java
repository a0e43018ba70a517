// Stand-in for the Weex 2 framework SDK JS bridge a page calls by name.
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.bridge.SimpleMUSCallback;

public interface IWeexJSBridge {

    void callAsync(String bridgeName, String methodName, String callContext, Object invokeContext, MUSValue params,
                   SimpleMUSCallback success, SimpleMUSCallback fail, SimpleMUSCallback complete);
}
