/*
 * Places a phone call for the hybrid page under the domain "phone". call parses the page's JSON
 * into WXPhone.PhoneParams. It then either launches SipCallActivity with the number and the
 * business fields, or dials through IntentUtil, whose callback decides between success and
 * failure.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.weex.module.WXPhone;
import com.milavan.tmsx.app.android.sip.SipCallActivity;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "phone")
public class HxPhoneCustomApi extends CustomApi {

    @HeMethod
    public void call(IHybridContext context) {
        // Empty params, or a parse that yields null, end the call with no answer to the page at
        // all.
        if (TextUtils.isEmpty(context.getParams())) {
            return;
        }
        WXPhone.PhoneParams params = JSON.parseObject(context.getParams(), WXPhone.PhoneParams.class);
        if (params == null) {
            return;
        }
        // Only type "netSdk" goes through SipCallActivity with the biz fields; any other or
        // missing type dials normally.
        if ("netSdk".equals(params.type)) {
            SipCallActivity.launchCall(context.getActivity(), params.phoneNum, params.bizCode, params.extra, params.otherExtra);
            // Success here means only that SipCallActivity was launched, not that the call
            // connected.
            _success(context, new JSONObject());
        } else {
            normalCall(context, params.phoneNum);
        }
    }

    /**
     * Answers from IntentUtil's callback with success or with failure code "400", so the reply may
     * arrive after this method returns.
     */
    private void normalCall(final IHybridContext context, String phoneNum) {
        IntentUtil.callPhone(context.getActivity(), phoneNum, new IntentUtil.ResultCallback() {
            @Override
            public void onSuccess() {
                JSONObject response =	new JSONObject();
                _success(context, response);
            }

            @Override
            public void onFailure() {
                _failure(context, "400", "电话拨打异常");
            }
        });
    }
}
