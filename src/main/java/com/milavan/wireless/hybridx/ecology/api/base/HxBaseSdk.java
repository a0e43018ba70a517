/*
 * Facade over IBaseService that exposes only getAppInfo; HxApiSdk binds the singleton's field from
 * the registry on use.
 */
package com.milavan.wireless.hybridx.ecology.api.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.base.bean.AppInfo;

public class HxBaseSdk extends HxApiSdk {

    IBaseService iBaseService;

    private HxBaseSdk() {
    }

    private static class InstanceHolder {
        static HxBaseSdk INSTANCE = new HxBaseSdk();
    }

    public static HxBaseSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iBaseService;
    }

    @Override
    public String getServiceName() {
        return IBaseService.class.getSimpleName();
    }

    public AppInfo getAppInfo() {
        // Returns null instead of app data when no base service is registered, so callers must
        // check for it.
        if (checkService("getAppInfo")) {
            return iBaseService.getAppInfo();
        }
        return null;
    }
}
