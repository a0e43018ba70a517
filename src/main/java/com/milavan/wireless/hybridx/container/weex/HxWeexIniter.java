/*
 * Registers the He module and the cnnativex component with the Weex engine.
 */
package com.milavan.wireless.hybridx.container.weex;

import com.milavan.wireless.hybridx.container.weex.he.HeWeexPlugin;
import com.milavan.wireless.hybridx.container.weex.nativex.NativeXCptWeex;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.weex.WXSDKEngine;

/**
 * 提供He插件初始化的能力
 */
public class HxWeexIniter {

    public static void initHe() {
        // Each registration has its own try block, so a failure registering the module is only
        // printed and logged and does not stop the cnnativex component from registering.
        try {
            WXSDKEngine.registerModule(HeWeexPlugin.PLUGIN_NAME, HeWeexPlugin.class);
            LogUtil.log("He", "HeWeexIniter plugin 成功");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log("He", "HeWeexIniter plugin 失败");
        }

        try {
            WXSDKEngine.registerComponent("cnnativex", NativeXCptWeex.class);
            LogUtil.log("He", "HeWeexIniter nativex 成功");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log("He", "HeWeexIniter nativex 失败");
        }
    }

}
