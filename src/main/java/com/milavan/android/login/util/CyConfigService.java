/*
 * Fills the fields inherited from AbsConfig (context, environment, app key, version, ttid) from
 * Config; init must run before those fields are read, and ConfigCenterManager calls it right after
 * obtaining the instance.
 */
package com.milavan.android.login.util;

import android.content.Context;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.middleware.common.config.Config;

public class CyConfigService extends AbsConfig {

    public void init(Context context) {

        this.context = context;
        evn = getEnv();
        appKey = Config.getAppKey(context);
        appVersion = Config.getVersion(context);
        ttid = Config.getTtid();
    }


    /**
     * Build env 1 maps to PRE_ONLINE and 2 to DAILY. Any other value, including 0, yields ONLINE.
     */
    private SDKEnv getEnv() {
        SDKEnv sdkEnv = SDKEnv.ONLINE;
        // 0 = online, 1 = pre-release, 2 = daily
        switch (Config.getBuildEnv()) {
            case 2:
                sdkEnv = SDKEnv.DAILY;
                break;
            case 1:
                sdkEnv = SDKEnv.PRE_ONLINE;
                break;
            case 0:
                sdkEnv = SDKEnv.ONLINE;
                break;
        }
        return sdkEnv;
    }

}
