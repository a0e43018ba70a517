/*
 * Fetches an auth code for the oil-purchase page with a signed POST request. requestAuthCode
 * builds a body from the platform id, the user's phone, the app key and a millisecond timestamp.
 * It signs the body through getSign, sends it to the endpoint for the current stage and reports
 * the outcome through OnRequestAuthCodeListener. The signing secret comes from the security-guard
 * static data store. When no secret is found, the listener gets a failure and nothing is sent.
 */
package com.milavan.tmsx.app.android.module.buyoil;

import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.cycommon.hybridx.compatible.http.HttpImpl;
import com.milavan.sdk.cycommon.hybridx.compatible.http.HttpRequestParams;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.divine.util.MD5;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.util.List;
import java.util.Map;

public class OilAuthCodeRequest {

    /**
     * Exactly one of these callbacks fires per request. None fires when the response body is null,
     * and none fires when the listener passed in is null.
     */
    public interface OnRequestAuthCodeListener {
        void onRequestAuthCodeSucceed(String authCode);

        void onRequestAuthCodeFailed(String errorMsg);
    }

    private static final String TAG = OilAuthCodeRequest.class.getSimpleName();
    private static final String PLATFORM_ID = "YOUR_PLATFORM_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private final static String ONLINE_API = "https://mcs.czb365.com/services/v3/begin/getSecretCode";
    private final static String PRE_API = "https://test-mcs.czb365.com/services/v3/begin/getSecretCode";

    public void requestAuthCode(final OnRequestAuthCodeListener listener) {
        HttpRequestParams routerParams = new HttpRequestParams();
        routerParams.method = "POST";


        // The PREPARE stage selects the test host, and every other stage selects the online host.
        StageUtil.Stage stage = StageUtil.getStage();
        if (StageUtil.Stage.PREPARE == stage) {
            routerParams.url = PRE_API;
        } else {
            routerParams.url = ONLINE_API;
        }

        routerParams.data = new JSONObject();
        routerParams.data.put("platformId", PLATFORM_ID);
        String userPhone = UserManager.getInstance().getMobile();
        routerParams.data.put("phone", userPhone);
        routerParams.data.put("app_key", APP_KEY);
        // The same timestamp object goes into the body and into the signature, so the two always
        // agree.
        Long timeStamp = System.currentTimeMillis();
        routerParams.data.put("timestamp", timeStamp);
        String sign = getSign(timeStamp);
        if (sign == null) {
            // Without the signing secret the request cannot be signed, so it is not sent.
            if (null != listener) {
                listener.onRequestAuthCodeFailed("签名密钥缺失");
            }
            return;
        }
        routerParams.data.put("sign", sign);
        HttpImpl.request(routerParams, new HxRequestListener<OilAuthCodePOJO, Object>() {
            @Override
            public void onSuccess(OilAuthCodePOJO responseData, Map<String, List<String>> headers) {
                LogUtil.log(TAG, "requestRouterMap onSuccess = " + responseData);
                if (null != responseData) {
                    // Only a response code of 200 counts as success, and the result string becomes
                    // the auth code. Any other code passes the server message to the failure
                    // callback.
                    if (null != listener && responseData.getCode() == 200) {
                        listener.onRequestAuthCodeSucceed(responseData.getResult());
                    } else if (null != listener) {
                        listener.onRequestAuthCodeFailed(responseData.getMessage());
                    }
                    LogUtil.log(TAG, "requestRouterMap onSuccess = " + responseData.toString());
                }
            }

            @Override
            public void onFailure(String errorType, String errorMsg, Map<String, List<String>> headers, Object extraInfo) {
                // Transport or HTTP failures forward only errorMsg. errorType and extraInfo are
                // dropped.
                if (null != listener) {
                    listener.onRequestAuthCodeFailed(errorMsg);
                }
                LogUtil.log(TAG, "requestRouterMap onFailure");
            }
        });
    }


    /**
     * Builds the signature as the MD5 of the secret, then each key name followed by its value in
     * alphabetical key order (app_key, phone, platformId, timestamp), then the secret again. For a
     * timestamp of 1000, the middle reads "...timestamp1000" before the closing secret.
     */
    private static String getSign(Long timestamp) {
        IStaticDataStoreComponent staticDataStoreComp = SecurityGuardManager.getInstance(ContextUtil.getContext()).getStaticDataStoreComp();
        String tuanyouSecret = null;
        // The component may be absent. The secret then stays null and the method returns null.
        if (staticDataStoreComp != null) {
            tuanyouSecret = staticDataStoreComp.getExtraData("tuanyou_secret");
        }
        if (tuanyouSecret == null) {
            return null;
        }
        // The phone is read again here rather than passed in, so it has to match the value put in
        // the body.
        String userPhone = UserManager.getInstance().getMobile();
        StringBuilder params = new StringBuilder(tuanyouSecret).append("app_key").append(APP_KEY).append("phone").
                append(userPhone).append("platformId").append(PLATFORM_ID).append("timestamp").append(timestamp).append(tuanyouSecret);
        return MD5.getNewMD5(params.toString());
    }

}
