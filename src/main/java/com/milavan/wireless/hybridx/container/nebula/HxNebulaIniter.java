/*
 * Registers one new HeNebulaPlugin with the Nebula H5Service plugin manager so that pages can send
 * invokeHe events.
 */
package com.milavan.wireless.hybridx.container.nebula;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.milavan.wireless.hybridx.container.nebula.he.HeNebulaPlugin;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

/**
 * 提供He插件初始化的能力
 */
public class HxNebulaIniter {

    public static void initHe() {
        // Any Throwable, including a failed service lookup, is only printed and logged, so startup
        // continues without the plugin.
        try {
            ((H5Service) H5Utils.findServiceByInterface(H5Service.class.getName())).getPluginManager().register(new HeNebulaPlugin());
            LogUtil.log("He", "HeNebulaIniter plugin 成功");
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.log("He", "HeNebulaIniter plugin 失败");
        }
    }
}
