/*
 * Gives the hybrid framework this app's identity and file-path mapping by overriding BaseService.
 * getAppInfo starts from the parent's AppInfo and overwrites its key, id, channel, name and
 * environment. virtualPath pairs a caller's real file path with a local id encoded by FileUtil.
 */
package com.milavan.sdk.cycommon.hybridx.service;

import android.text.TextUtils;

import com.milavan.android.zpb.R;
import com.milavan.middleware.common.config.Config;
import com.milavan.sdk.cycommon.hybridx.compatible.util.FileUtil;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.wireless.baseservice.BaseService;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;
import com.milavan.wireless.hybridx.ecology.api.base.bean.PathObj;

public class TmsxHxBaseService extends BaseService {
    @Override
    public AppInfo getAppInfo() {
        AppInfo appInfo = super.getAppInfo();
        appInfo.appKey = Config.getAppKey(TmsxApplication.getInstance());
        appInfo.appId = "tmsx";
        appInfo.appChannel = TmsxApplication.getInstance().getString(R.string.channel);
        appInfo.appName = "菜鸟橙运";

        // 环境转换
        appInfo.appEnv = "online";
        try {
            // Build env 1 maps to "pre" and 2 to "daily"; any other value, such as 0 or 3, gives
            // "online". If getBuildEnv throws, the "online" value set above stays.
            int env = Config.getBuildEnv();
            switch (env) {
                case 1:
                    appInfo.appEnv = "pre";
                    break;
                case 2:
                    appInfo.appEnv = "daily";
                    break;
                default:
                    appInfo.appEnv = "online";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    @Override
    public PathObj virtualPath(String actualFilePath, String path) {
        String virtualFilePath = null;
        if (!TextUtils.isEmpty(actualFilePath)) {
            virtualFilePath = FileUtil.encodeToLocalId(actualFilePath, path);
        }
        PathObj pathObj = new PathObj();
        pathObj.virtualFilePath = virtualFilePath;
        pathObj.actualFilePath = actualFilePath;
        return pathObj;
    }
}
