/*
 * Lets Weex JS place phone calls. makePhoneCall always dials through normalCall and
 * IntentUtil.callPhone, while call launches SipCallActivity when type is netSdk and otherwise
 * takes the same normalCall path. Both entry points return without answering JS when the Weex
 * context is not an Activity.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.component.weex.model.WXResponse;
import com.milavan.tmsx.app.android.sip.SipCallActivity;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 电话接口类.<br/>
 * 电话接口的作用是调用 {@link #normalCall(Activity, String, JSCallback)}
 * 来进行电话拨打.
 */

public class WXPhone extends WXModule {

    @JSMethod
    public void makePhoneCall(String phoneNum, JSCallback jsCallback) {
        // No reply is sent in this case, so JS waiting on jsCallback gets nothing.
        if (!(mWXSDKInstance.getContext() instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) mWXSDKInstance.getContext();
        normalCall(activity, phoneNum, jsCallback);
    }

    @JSMethod
    public void call(PhoneParams params, JSCallback jsCallback) {
        // A null params object is dropped the same way, with no reply to JS.
        if (!(mWXSDKInstance.getContext() instanceof Activity) || params == null) {
            return;
        }

        Activity activity = (Activity) mWXSDKInstance.getContext();
        // The constant comes first so a null type falls through to a normal call.
        if ("netSdk".equals(params.type)) {
            SipCallActivity.launchCall(activity, params.phoneNum, params.bizCode,
                    params.extra, params.otherExtra);
            // Success here means only that the call screen was launched, not that the call
            // connected.
            if (jsCallback != null) {
                jsCallback.invoke(new WXResponse<Boolean>(true));
            }
        } else {
            normalCall(activity, params.phoneNum, jsCallback);
        }
    }

    /**
     * The dial result reaches JS from IntentUtil's onSuccess or onFailure; a null callback is
     * tolerated in both.
     */
    private void normalCall(Activity activity, String phoneNum, final JSCallback jsCallback) {
        IntentUtil.callPhone(activity, phoneNum, new IntentUtil.ResultCallback() {
            @Override
            public void onSuccess() {
                WXResponse<Boolean> response = new WXResponse<Boolean>(true);
                if (jsCallback != null) {
                    jsCallback.invoke(response);
                }
            }

            @Override
            public void onFailure() {
                WXResponse<Boolean> response = new WXResponse<Boolean>(false);
                response.setMessage("电话拨打异常");
                if (jsCallback != null) {
                    jsCallback.invoke(response);
                }
            }
        });
    }
    
    /**
     * Filled from the JS argument; extra and otherExtra are used only on the netSdk path, where
     * they go unchanged to SipCallActivity, and the accessors mirror the public fields.
     */
    public static class PhoneParams {
        public String phoneNum;
        
        //call的类型 为‘netSdk'时使用我们自己的拨号器
        public String type;
        //业务码
        public String bizCode;
        public JSONObject extra;
        public JSONObject otherExtra;
        
        public String getPhoneNum() {
            return phoneNum;
        }
        
        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }
        
        public String getType() {
            return type;
        }
        
        public void setType(String type) {
            this.type = type;
        }
        
        public String getBizCode() {
            return bizCode;
        }
        
        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }
        
        public JSONObject getExtra() {
            return extra;
        }
        
        public void setExtra(JSONObject extra) {
            this.extra = extra;
        }
        
        public JSONObject getOtherExtra() {
            return otherExtra;
        }
        
        public void setOtherExtra(JSONObject otherExtra) {
            this.otherExtra = otherExtra;
        }
    }
}
