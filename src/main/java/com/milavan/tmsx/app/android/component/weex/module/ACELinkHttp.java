/*
 * Weex module that turns a page's request description into a LinkRequest and sends it through
 * BaseLinkBusiness. It answers the page callback with a WXResponse. Param picks the api, the
 * parameters and whether the call needs a login. Success replies and server-side failures both
 * carry the parsed JSON body as data, while onError replies carry only the error code and message.
 * Requests and responses are logged, and the raw body is also logged in debug mode.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.alibaba.fastjson.JSON;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;
import com.milavan.tmsx.app.android.component.proguard.NoProguard;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.link.BaseLinkBusiness;
import com.milavan.tmsx.app.android.link.LinkCallback;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

/**
 *  @description weex发起link请求
 *
 */
public class ACELinkHttp extends WXModule {
    private static final String TAG = "ACELinkHttp";

    @JSMethod
    public void request(final Param param, final JSCallback jsCallback) {
        LogUtil.d(TAG, "request, param: " + JSON.toJSONString(param));

        // needLogin defaults to true; only an explicit false from the page turns it off, and a
        // missing value keeps it on.
        boolean needLogin = true;
        if (param.needLogin != null) {
            needLogin = param.needLogin;
        }

        LinkRequest.Builder builder = new LinkRequest.Builder();
        builder.apiId(param.method);
        // businessParam wins over data when both are set, and with neither set no params go to the
        // builder. For example, {data:{a:1}, businessParam:{b:2}} sends only b.
        if (null != param.businessParam) {
            builder.params(param.businessParam);
        } else if (null != param.data) {
            builder.params(param.data);
        }

        // Sender and receiver cp codes are set only on requests made without login.
        if (!needLogin) {
            builder.fromCpCode(param.fromCpCode);
            builder.toCpCode(param.toCpCode);
        }

        LinkRequest linkRequest = builder.build();
        LogUtil.d(TAG, "request, request = " + JSON.toJSONString(linkRequest));

        // The same needLogin value decides both the cp codes above and the mode BaseLinkBusiness
        // is built with.
        final BaseLinkBusiness business = new BaseLinkBusiness(needLogin);
        business.setCallback(new LinkCallback() {
            @Override
            public void onResponse(LinkRequest request, LinkResponse response) {
                LogUtil.d(TAG, "request, request = " + request.getApiId() + " onResponse response = " + JSON.toJSONString(response));
                if (AppUtil.isDebugMode()) {
                    LogUtil.d(TAG, "request, onResponse response = " + response.getOriginalJson());
                }
                if (response.isSuccess()) {
                    WXResponse wxResponse = new WXResponse(true);
                    // The original JSON text is parsed back into a structure, so the page receives
                    // the whole response body as an object rather than a string.
                    wxResponse.data = JSON.parse(response.getOriginalJson());
                    jsCallback.invoke(wxResponse);
                } else {
                    // Business failures keep the parsed body as well, with the error code and
                    // message copied next to it.
                    WXResponse wxResponse = new WXResponse(false);
                    wxResponse.code = response.getErrorCode();
                    wxResponse.message = response.getErrorMessage();
                    wxResponse.data = JSON.parse(response.getOriginalJson());
                    jsCallback.invoke(wxResponse);
                }
            }

            @Override
            public void onError(LinkRequest request, String errorCode, String errorMessage) {
                LogUtil.e(TAG, "request, onError errorCode: " + errorCode + ", errorMessage:" + errorMessage);
                // Uses the three-argument constructor, so data stays null here.
                WXResponse wxResponse = new WXResponse(false, errorCode, errorMessage);
                jsCallback.invoke(wxResponse);
            }
        });
        business.startRequest(linkRequest, LinkResponse.class);
    }

    /**
     * needLogin is a Boolean rather than a boolean, so a value the page left out stays null and
     * can fall back to the default.
     */
    public static class Param implements NoProguard {
        public Boolean needLogin;
        public String fromCpCode;
        public String toCpCode;
        public String method;
        public HashMap<String, Object> data;
        public HashMap<String, Object> businessParam;
    }
}
