/*
 * Facade that forwards page navigation to the IRouterService provider: opening Weex, native and
 * app URLs with a JSON param, and closing an Activity. Each method returns false when checkService
 * for its name fails. Otherwise it returns the service's own answer, because && short-circuits
 * before the service is touched.
 */
package com.milavan.wireless.hybridx.ecology.api.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class HxRouterSdk extends HxApiSdk {

    IRouterService iRouterService;

    private HxRouterSdk() {
    }

    private static class InstanceHolder {
        /**
         * Built once, when getInstance first loads InstanceHolder.
         */
        static HxRouterSdk INSTANCE = new HxRouterSdk();
    }

    public static HxRouterSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iRouterService;
    }

    @Override
    public String getServiceName() {
        return IRouterService.class.getSimpleName();
    }

    public boolean openWeex(String url, JSONObject param) {
        return checkService("openWeex") && iRouterService.openWeex(url, param);
    }

    public boolean openNative(String url, JSONObject param) {
        return checkService("openNative") && iRouterService.openNative(url, param);
    }

    public boolean openApp(String url, JSONObject param) {
        return checkService("openApp") && iRouterService.openApp(url, param);
    }

    public boolean closeSelf(Activity activity) {
        return checkService("closeSelf") && iRouterService.closeSelf(activity);
    }
}
