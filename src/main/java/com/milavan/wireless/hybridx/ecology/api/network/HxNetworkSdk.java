/*
 * Singleton facade that forwards Mtop requests to the INetworkService held in iNetworkService. It
 * gates each call on the inherited checkService("requestMtop"). There are two overloads, with and
 * without a Context, and both pass their arguments through unchanged. When checkService returns
 * false, the request is not sent and the listener is never called.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxNetworkSdk extends HxApiSdk {

    INetworkService iNetworkService;


    @Override
    public IProvider getService() {
        return iNetworkService;
    }

    @Override
    public String getServiceName() {
        return INetworkService.class.getSimpleName();
    }


    private HxNetworkSdk() {
    }

    public static HxNetworkSdk getInstance() {
        return HxNetworkSdk.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created lazily and once, on the first getInstance call.
     */
    private static class InstanceHolder {
        static HxNetworkSdk INSTANCE = new HxNetworkSdk();
    }

    public <T, P> void requestMtop(MtopRequestParams requestParams, HxRequestListener<T, P> listener) throws HeApiException {
        if (checkService("requestMtop")) {
            iNetworkService.requestMtop(requestParams, listener);
        }
    }

    /**
     * HxNetworkApi uses this overload and passes the page's Activity as the Context.
     */
    public <T, P> void requestMtop(Context context, MtopRequestParams requestParams, HxRequestListener<T, P> listener) throws HeApiException {
        if (checkService("requestMtop")) {
            iNetworkService.requestMtop(context, requestParams, listener);
        }
    }
}
