/*
 * Registers a logging proxy with the service proxy factory, then starts the update component. That
 * component receives the app context, a fixed app name, the channel id, the build environment and
 * an AllInOne network service. The two log lines bracket the work, so a startup trace shows
 * whether both calls returned.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update4mtl.Update4MTL;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.component.upgrade.LoggerServiceProxy;
import com.milavan.wireless.hybridx.framework.util.LogUtil;

public class OtherSdkInitTask implements InitTask {

    @Override
    public void init(Application app) {
        LogUtil.log("SplashActivity # AliSdkInitTask 1");
        Context context = app.getApplicationContext();

        //设置log代理
        ServiceProxyFactory.registerProxy(new LoggerServiceProxy(app));

        //AllInOne升级
        Update4MTL.getInstance().init(context, "tmsx_app_android", AppUtil.getTtid(),
            Config.getBuildEnv(), "AllInOne", new AllInOneANService(context));
        LogUtil.log("SplashActivity # AliSdkInitTask 2");
    }

}
