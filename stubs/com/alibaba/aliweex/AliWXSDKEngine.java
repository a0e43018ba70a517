// Stand-in for the AliWeex engine starter: starts the Weex 1 engine with what AliWeex was given.
package com.alibaba.aliweex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKManager;

public class AliWXSDKEngine {

    /** Needs AliWeex.initWithConfig first; does nothing without an application. */
    public static void initSDKEngine() {
        AliWeex aliWeex = AliWeex.getInstance();
        if (aliWeex.getApplication() == null) {
            return;
        }
        if (aliWeex.getConfig() != null) {
            WXSDKManager.getInstance().setIWXImgLoaderAdapter(aliWeex.getConfig().getImgLoaderAdapter());
        }
        WXSDKEngine.initialize(aliWeex.getApplication());
    }
}
