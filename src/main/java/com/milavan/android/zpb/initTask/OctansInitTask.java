/*
 * Hands the Application and a fixed identifier string to OctansManager, logging before and after
 * so startup traces show whether the call returned.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;

import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wirelesscloud.android.octans.OctansManager;

public class OctansInitTask implements InitTask {

    @Override
    public void init(Application app) {
        LogUtil.log("SplashActivity # OctansInitTask 1");
        app.getApplicationContext();

        OctansManager.setApplication(app, "ybb_android_v1");
        LogUtil.log("SplashActivity # OctansInitTask 2");
    }

}
