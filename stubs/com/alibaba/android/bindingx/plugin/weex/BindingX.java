// Stand-in for the BindingX Weex plugin: registers its "bindingx" module with the Weex 1 engine.
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class BindingX {

    public static void register() throws WXException {
        // The module has no methods, unlike BindingX's bind and unbind.
        WXSDKEngine.registerModule("bindingx", Module.class);
    }

    /** The module JS pages call to bind gestures to animations; this host has no layout engine to drive. */
    public static class Module extends WXModule {
    }
}
