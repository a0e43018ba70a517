/*
 * Logs a device in with phone number, plate number, device id and a business key. The response
 * data reaches the callback only when its error code is 0. A null event, null data and a non-zero
 * code all give the callback null, so callers cannot tell these cases apart.
 */
package com.milavan.tmsx.app.android.mtop.business;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.mtop.request.MtopMilavanApantiDeviceLoginRequest;
import com.milavan.tmsx.app.android.mtop.response.MtopMilavanApantiDeviceLoginResponse;
import com.milavan.tmsx.app.android.mtop.response.MtopMilavanApantiDeviceLoginResponseData;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class LoginDeviceBusiness extends BaseMTopBusiness {
    private static final String TAG = "LoginDeviceBusiness";

    public LoginDeviceBusiness() {
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void login(String phoneNumber, String plateNumber, String deviceId, String bizKey) {
        // The fields are logged at verbose level with no separators, so each value runs straight
        // into the next label.
        LogUtil.v(TAG, "login, phoneNumber: " + phoneNumber + "plateNumber: " + plateNumber + "deviceId: " + deviceId + "bizKey: " + bizKey);
        MtopMilavanApantiDeviceLoginRequest request = new MtopMilavanApantiDeviceLoginRequest();
        request.setPhoneNumber(phoneNumber);
        request.setPlateNumber(plateNumber);
        request.setDeviceId(deviceId);
        request.setBizKey(bizKey);

        // Passes null as the third startRequest argument.
        startRequest(request, MtopMilavanApantiDeviceLoginResponse.class, null);
        LogUtil.v(TAG, "login, request = " + JSON.toJSONString(request));
    }

    public void onEvent(MtopMilavanApantiDeviceLoginResponse event) {
        LogUtil.v(TAG, "login, event = " + JSON.toJSONString(event));
        if (event != null){
            MtopMilavanApantiDeviceLoginResponseData data = event.getData();
            // Error code 0 is the only success value; for example, data with code 0 is passed on,
            // while data with code 1 gives null.
            if (data != null && data.getErrorCode() == 0) {
                LogUtil.i(TAG, "login success");
                invokeCallbackData(data);
            } else{
                LogUtil.e(TAG, "login failed");
                invokeCallbackData(null);
            }
        } else {
            LogUtil.e(TAG, "login failed");
            invokeCallbackData(null);
        }
    }
}
