/*
 * Registers HeWindvanePlugin with WindVane's plugin manager under its PLUGIN_NAME and logs the
 * outcome; any exception is printed and logged rather than thrown, so callers get no failure
 * signal.
 */
package com.milavan.wireless.hybridx.container.windvane;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.milavan.wireless.hybridx.container.windvane.he.HeWindvanePlugin;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

public class HxWindvaneIniter {

    public static void initHe(){
        try {
            WVPluginManager.registerPlugin(HeWindvanePlugin.PLUGIN_NAME, HeWindvanePlugin.class, true);
            LogUtil.log("He", "HeWindvaneIniter plugin 成功");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("He", "HeWindvaneIniter plugin 失败");
        }
    }
}
