/*
 * Returns the personal configuration stored under personalConfig in SPUtils to JS, parsed into the
 * response data, or a failed response when nothing is stored.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 个人配置请求相关接口
 */

public class WXPersonalConfig extends WXModule {

    @JSMethod
    public void requirePersonalConfig(JSCallback jsCallback) {
        String personalConfig = SPUtils.instance().getString("personalConfig", "");
        WXResponse response;

        if (!TextUtils.isEmpty(personalConfig)) {
            response = new WXResponse<>(true);
            // JSON.parse yields a JSONObject, JSONArray or plain value, whichever the stored text
            // holds.
            response.data = JSON.parse(personalConfig);
        } else {
            response = new WXResponse<>(false);
        }

        jsCallback.invoke(response);
    }
}
