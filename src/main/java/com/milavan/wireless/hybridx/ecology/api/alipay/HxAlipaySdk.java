/*
 * Facade for Alipay authorisation: a lazily created singleton whose iAlipayService field HxApiSdk
 * fills from the registry when checkService runs.
 */
package com.milavan.wireless.hybridx.ecology.api.alipay;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import android.app.Activity;

import com.milavan.wireless.alipayservice.bean.AuthResult;
import com.milavan.wireless.hybridx.ecology.api.alipay.bean.AuthParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

public class HxAlipaySdk extends HxApiSdk {

    /**
     * Never assigned in this class; bindService finds it because its type's simple name equals
     * getServiceName.
     */
    IAlipayService iAlipayService;

    private HxAlipaySdk() {
    }

    private static class InstanceHolder {
        static HxAlipaySdk INSTANCE = new HxAlipaySdk();
    }

    public static HxAlipaySdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iAlipayService;
    }

    @Override
    public String getServiceName() {
        return IAlipayService.class.getSimpleName();
    }

    /**
     * With no service registered the call is skipped, and callBack is never invoked.
     */
    public void auth(Activity activity, AuthParams params, CallBack<AuthResult> callBack) {
        if (checkService("auth")) {
            iAlipayService.auth(activity, params, callBack);
        }
    }
}
