/*
 * Runs a real-person identity check for the hybrid page under the domain "rpverify". startRPVerify
 * reads "verifyToken" from the params and hands it to RPVerify.startByNative. It answers from the
 * listener's onFinish once the verification flow ends.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPDetail;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

@HeDomain(name = "rpverify")
public class HxRPVerifyCustomApi extends CustomApi {

    private static final String TAG = "HxRPVerifyCustomApi";

    @HeMethod
    public void startRPVerify(final IHybridContext context) {
        // A null context cannot be answered, so only a toast is shown and the page gets no reply.
        if (context == null) {
            Toast.makeText(CApplication.getInstance(), "HxRPVerifyCustomApi startRPVerify IHybridContext is null", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject params = JSONObject.parseObject(context.getParams());
        String verifyToken = params.getString("verifyToken");

        // An empty or missing token fails with "-1" before any verification starts.
        if (TextUtils.isEmpty(verifyToken)) {
            _failure(context, "-1", "key和value不允许为空");
        } else {
            RPVerify.startByNative(context.getContext(), verifyToken, new RPEventListener() {
                @Override
                public void onFinish(RPResult rpResult, RPDetail rpDetail) {
                    // Logs the overall code and message together with the detail code and subCode
                    // for each finished check.
                    LogUtil.i(TAG, "RPVerify onFinish rpResult.code=" + rpResult.code + "rpResult.message=" + rpResult.message + " code=" + rpDetail.getCode() + " subCode=" + rpDetail.getSubCode());
                    JSONObject response = new JSONObject();
                    // Only AUDIT_PASS counts as success, with an empty object. Any other result
                    // fails with its code as a string and the result message, plus subCode,
                    // detailMsg and detailCode from RPDetail as extra data.
                    if (rpResult.code == RPResult.AUDIT_PASS.code) {
                        _success(context, response);
                    }else {
                        response.put("subCode",rpDetail.getSubCode());
                        response.put("detailMsg",rpDetail.getMsg());
                        response.put("detailCode",rpDetail.getCode());
                        _failure(context,String.valueOf(rpResult.code),rpResult.message,response);
                    }
                }
            });
        }
    }

}
