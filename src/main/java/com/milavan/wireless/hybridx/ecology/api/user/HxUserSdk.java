/*
 * Facade for reading the signed-in user's data from the IUserService provider. Every getter first
 * runs checkService with its own name and returns null when that fails. A null result can
 * therefore mean either a failed check or a null from the service.
 */
package com.milavan.wireless.hybridx.ecology.api.user;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.alibaba.fastjson.JSONObject;

public class HxUserSdk extends HxApiSdk {

    IUserService iUserService;

    private HxUserSdk() {
    }

    private static class InstanceHolder {
        /**
         * Built once, when getInstance first loads InstanceHolder.
         */
        static HxUserSdk INSTANCE = new HxUserSdk();
    }

    public static HxUserSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iUserService;
    }

    @Override
    public String getServiceName() {
        return IUserService.class.getSimpleName();
    }

    public JSONObject getUser() {
        return checkService("getUser") ? iUserService.getUser() : null;
    }

    public JSONObject getUser2(boolean all) {
        return checkService("getUser2") ? iUserService.getUser2(all) : null;
    }

    public String getUserId() {
        return checkService("getUserId") ? iUserService.getUserId() : null;
    }

    public String getSession() {
        return checkService("getSession") ? iUserService.getSession() : null;
    }
}
