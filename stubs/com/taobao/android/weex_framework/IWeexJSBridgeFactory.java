// Stand-in for the Weex 2 framework SDK factory of a named JS bridge.
package com.taobao.android.weex_framework;

import java.util.Map;

public interface IWeexJSBridgeFactory {

    IWeexJSBridge create(Map<String, Object> env, MUSDKInstance instance);
}
