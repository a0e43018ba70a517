/*
 * Sends a verification check request with no fields set. It forwards the response's VerifyData
 * through the base class callback, or null when the event or its data is missing.
 */
package com.milavan.tmsx.app.android.mtop.business;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.mtop.request.CheckVerifyRequest;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class CheckVerifyBusiness extends BaseMTopBusiness {

    private static final String TAG = "CheckVerifyBusiness";

    private final boolean mockData = false;

    public CheckVerifyBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void checkVerify() {
        CheckVerifyRequest request = new CheckVerifyRequest();

        startRequest(request, CheckVerifyResponse.class);
        LogUtil.d(TAG, "CheckVerify, request: " + JSON.toJSONString(request));
    }

    public void onEvent(CheckVerifyResponse event) {
        // The whole response is logged as JSON before the null check; fastjson writes a null event
        // as the text null.
        LogUtil.d(TAG, "CheckVerify onEvent, event:" + JSON.toJSONString(event));

        if (event == null) {
            LogUtil.e(TAG, "CheckVerify onEvent failed");
            invokeCallbackData(null);
            return;
        }

        // Both failure paths above and this success path each invoke the data callback exactly
        // once.
        CheckVerifyResponse.VerifyData data = event.getData();
        if (data == null) {
            LogUtil.e(TAG, "CheckVerify onEvent failed");
            invokeCallbackData(null);
            return;
        }

        LogUtil.i(TAG, "CheckVerify onEvent success");
        invokeCallbackData(data);
    }
}
