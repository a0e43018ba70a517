/*
 * Binds an external account for the PLATFORM_ALIPAY platform through the SNSBindService from
 * ServiceFactory. startBind checks that the service and a host activity exist, starts the bind,
 * and answers the script from the service callback. On success it broadcasts BIND_ALIPAY_SUCCESS
 * and returns an empty object; on failure it returns the service's code and message.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.SNSBindService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.broadcast.LoginAction;

@HeDomain(name = "bindAlipay")
public class HxBindAlipayCustomApi extends CustomApi {
    private static final String TAG = "HxBindAlipayCustomApi";

    @HeMethod
    public void startBind(IHybridContext hybridContext) {
        JSONObject jsonObject = new JSONObject();
        Activity activity = hybridContext.getActivity();

        // The bind call needs an Activity, so a null activity or an unregistered service ends the
        // call at once with code "400".
        if(ServiceFactory.getService(SNSBindService.class) == null || activity == null){
            LogUtil.e(TAG, "bindAlipay context is not activity or SNSBindService is null");
            _failure(hybridContext, "400", "bindAlipay context is not activity or SNSBindService is null");
            return;
        }

        ServiceFactory.getService(SNSBindService.class).bind(activity, SNSPlatform.PLATFORM_ALIPAY, new CommonCallback() {
            @Override
            public void onSuccess() {
                // The broadcast goes out before the script is answered, so other listeners learn
                // of the binding as early as the script does.
                BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
                _success(hybridContext, jsonObject);
            }

            @Override
            public void onFail(int i, String s) {
                TLogAdapter.e("BindAliPayUtil", "code=" + i + ",message=" + s);
                String message = s;
                // A null or empty message from the service is replaced by a fixed network-trouble
                // text; the numeric code is passed on as a string, e.g. 1001 becomes "1001".
                if (TextUtils.isEmpty(s)) {
                    message = "亲，你的网络不太顺畅哦";
                }
                _failure(hybridContext, String.valueOf(i), message);
            }
        });

    }
}
