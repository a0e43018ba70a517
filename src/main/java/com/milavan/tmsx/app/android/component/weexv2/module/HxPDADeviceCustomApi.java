/*
 * Answers two calls from the hybrid page under the domain "pdaDevice": one reports whether
 * PDADeviceUtils treats the current device as a PDA, and the other stores a PDA setting through
 * the same singleton.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.base.utils.PDADeviceUtils;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * DESC :pda设备
 */

@HeDomain(name = "pdaDevice")
public class HxPDADeviceCustomApi extends CustomApi {

    @HeMethod
    public void isPDA(IHybridContext mContext) {
        // A PDA answers success with an empty object, and any other device answers failure with
        // code "-400", so the page learns the result from the channel and not from a field.
        boolean isPDA = PDADeviceUtils.getInstance().isPDA(mContext.getContext());
        if (isPDA) {
            _success(mContext, new JSONObject());
        } else {
            JSONObject object = new JSONObject();
            _failure(mContext, "-400", "not pda");
        }
    }

    /**
     * Stores the flag given as param "isPda" and answers success.
     */
    @HeMethod
    public void setPDA(IHybridContext mContext) {
        // getBooleanValue gives false when "isPda" is absent, so a missing flag stores false.
        boolean isPda = JSONObject.parseObject(mContext.getParams()).getBooleanValue("isPda");
        PDADeviceUtils.getInstance().savePDASetting(mContext.getContext(), isPda);
        _success(mContext, new JSONObject());
    }

}
