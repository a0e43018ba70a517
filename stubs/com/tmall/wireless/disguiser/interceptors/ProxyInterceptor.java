// Stand-in for the debug network-mock tool's proxy switch: the tool's proxy settings screen is not in the app, so requests go on unchanged.
package com.tmall.wireless.disguiser.interceptors;

import android.content.Context;

import java.util.concurrent.Future;

public class ProxyInterceptor extends BaseInterceptor {

    public ProxyInterceptor(Context context) {
        super(context);
    }

    @Override
    public Future intercept(Chain chain) {
        return chain.proceed(chain.request(), chain.callback());
    }
}
