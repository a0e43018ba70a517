/*
 * Registers a Weex module under its class's simple name and turns a false registration result into
 * an IllegalStateException, so a failed registration reaches the caller.
 */
package com.milavan.one.hybrid;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXModule;

/**
 * Registers the shared Weex modules, each under its class's simple name (e.g. "CNCPhone").
 */
public class WeexSDKManager {

    /**
     * Eager, so getInstance never returns null.
     */
    private static final WeexSDKManager sInstance = new WeexSDKManager();

    public static WeexSDKManager getInstance() {
        return sInstance;
    }

    public void registerModule(Class<? extends WXModule> moduleClass) throws Exception {
        if (!WXSDKEngine.registerModule(moduleClass.getSimpleName(), moduleClass)) {
            throw new IllegalStateException("register weex module failed: " + moduleClass.getName());
        }
    }
}
