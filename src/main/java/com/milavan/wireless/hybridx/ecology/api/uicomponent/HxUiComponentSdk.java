/*
 * Facade for UI helpers. toast forwards to IUiComponentService only when checkService("toast")
 * passes; otherwise the message is dropped and the caller gets no signal.
 */
package com.milavan.wireless.hybridx.ecology.api.uicomponent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;

public class HxUiComponentSdk extends HxApiSdk {

    IUiComponentService iUiComponentService;

    private HxUiComponentSdk() {
    }

    private static class InstanceHolder {
        /**
         * Built once, when getInstance first loads InstanceHolder.
         */
        static HxUiComponentSdk INSTANCE = new HxUiComponentSdk();
    }

    public static HxUiComponentSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iUiComponentService;
    }

    @Override
    public String getServiceName() {
        return IUiComponentService.class.getSimpleName();
    }

    public void toast(String message) {
        if (checkService("toast")) {
            iUiComponentService.toast(message);
        }
    }
}
