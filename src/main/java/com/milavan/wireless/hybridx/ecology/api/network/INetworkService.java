/*
 * Contract for Mtop requests, whose two overloads differ only in the Context that supplies the
 * calling page. Initer registers NetworkService under it, and results go to an HxRequestListener.
 */
package com.milavan.wireless.hybridx.ecology.api.network;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

public interface INetworkService extends IProvider {

    <T, P> void requestMtop(MtopRequestParams params, HxRequestListener<T, P> listener);

    /** context: the calling page, which names the request's pageName header. */
    <T, P> void requestMtop(Context context, MtopRequestParams params, HxRequestListener<T, P> listener);
}
