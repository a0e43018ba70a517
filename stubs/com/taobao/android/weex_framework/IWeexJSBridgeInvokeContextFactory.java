// Stand-in for the Weex 2 framework SDK factory of a JS bridge call context.
package com.taobao.android.weex_framework;

public interface IWeexJSBridgeInvokeContextFactory {

    Object create(String methodName, String callContext);
}
