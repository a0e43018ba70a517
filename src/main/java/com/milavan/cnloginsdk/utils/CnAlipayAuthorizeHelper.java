/*
 * Reuses AlipayAuthorizeHelper.authorize with the logged-in account's URL request and adapts its
 * three-way listener to a CNCommonCallBack. Success passes the result through, and errors keep
 * their code and message. A cancel becomes onFailure with 6001 and a fixed message. Every callback
 * arrives on the main thread, because authorize posts it there.
 */
package com.milavan.cnloginsdk.utils;

import android.app.Activity;

import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.model.AlipayAuthorizeListener;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;

/**
 * Alipay authorization for the logged-in account (its session goes with the request for the
 * page); a cancel is reported as failure 6001.
 */
public class CnAlipayAuthorizeHelper {

    public static void notifyCnAlipayAuthorize(Activity activity, final CNCommonCallBack<AlipayAuthorizeResult> callBack) {
        AlipayAuthorizeHelper.authorize(activity, new AlipayAuthorizeHelper.UrlSource() {
            @Override
            public String get() throws NetworkRequestException {
                return MtopCNRequest.syncRequestCnAlipayAuthorizeUrl();
            }
        }, new AlipayAuthorizeListener() {
            @Override
            public void onSuccess(AlipayAuthorizeResult result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onCancel() {
                callBack.onFailure(6001, "用户取消支付宝授权");
            }

            @Override
            public void onError(int code, String message) {
                callBack.onFailure(code, message);
            }
        });
    }
}
