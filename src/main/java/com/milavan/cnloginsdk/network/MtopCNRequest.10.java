package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.CnAlipayInfoParseRequest;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthQRCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayQRCodeStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNFetchTaobaoTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestHealthyCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopMilavanCnmemberVerifyWithAlipayRequest;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 描述：CnSDK网络请求
 */
public class MtopCNRequest {

    /**
     * CnSDK内调用：支付宝二维码结果后续带上authCode调用后端校验接口进行后续登录
     */
    public static void verifyWithAlipay(AlipayAuthorizeResult alipayAuthorizeResult, final CNCommonCallBack<Boolean> callBack) {
        // Context, sid and account id are read from the session manager at call time, so the
        // request is sent under whichever account is current then. alipayAuthorizeResult must be
        // non-null because it is dereferenced right away.
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();
        CnAlipayInfoParseRequest reqData = new CnAlipayInfoParseRequest();
        reqData.setAuthCode(alipayAuthorizeResult.getAuthCode());
        reqData.setAuthScope(alipayAuthorizeResult.getScope());
        // Auth code and scope are serialized with fastjson into a single string that becomes the
        // request's one field.
        String reqDataStr = JSONObject.toJSONString(reqData);
        MtopMilavanCnmemberVerifyWithAlipayRequest request = new MtopMilavanCnmemberVerifyWithAlipayRequest();
        request.setRequest(reqDataStr);
        Mtop instance = CnmMtopHelper.instance(context);
        // Registers the session under the "milavan" key. setUserInfo below passes the same key,
        // and the two strings must stay equal.
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness mtopRequestBuilder = MtopBusiness.build(instance, request, CNSDKConfig.TTID);
        // Keep this key identical to the one given to registerMultiAccountSession above.
        mtopRequestBuilder.setUserInfo("milavan");
        // The same provider value is used for both the connection and the socket timeout.
        mtopRequestBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopRequestBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopRequestBuilder);
        mtopRequestBuilder.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse != null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay|onSystemError|errorCode=" + mtopResponse.getResponseCode() + "|errorMsg=" + convertMsg(mtopResponse));
                    onFailureCallback(callBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay|onSystemError|mtopResponse is null");
                    // 186003 is the code used throughout this class when mtop hands back no
                    // response object.
                    onFailureCallback(callBack, 186003, "mtop返回的reponse为空");
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Success only requires a non-empty "data" value. Its contents are never parsed,
                // and the caller always receives true.
                String dataJson = mtopResponse.getDataJsonObject().optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay successfully, but dataJson is null.");
                    onFailureCallback(callBack, 186005, "mtop返回的dataJson为空");
                    return;
                }
                // This call is not posted to the SDK handler, so it runs on the thread mtop
                // delivers on. The failure paths of this method run on the handler instead.
                callBack.onSuccess(true);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse != null) {
                    onFailureCallback(callBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay|onError|mtopResponse is null");
                    onFailureCallback(callBack, 186003, "mtop返回的reponse为空");
                }
            }
        });
        mtopRequestBuilder.startRequest();
    }

    /**
     * Fetches the user token for the current account and delivers the result through the SDK
     * handler. Null responses fail with 186003 and a missing "data" object fails with 186005.
     */
    public static void queryUccUserToken(final CNCommonCallBack<String> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();

        MtopCNFetchTaobaoTokenData fetchTaobaoTokenData = new MtopCNFetchTaobaoTokenData();
        fetchTaobaoTokenData.setVERSION("1.1");
        fetchTaobaoTokenData.setNEED_ECODE(true);
        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness instanceTwo = MtopBusiness.build(instance, fetchTaobaoTokenData, CNSDKConfig.TTID);
        instanceTwo.setUserInfo("milavan");
        instanceTwo.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        instanceTwo.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(instanceTwo);
        instanceTwo.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                // optJSONObject returns null both when "data" is absent and when it is not a JSON
                // object.
                org.json.JSONObject dataJson = mtopResponse.getDataJsonObject().optJSONObject("data");
                if (dataJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }

                // optString yields "" when "userToken" is missing, so a success callback can carry
                // an empty token.
                String userToken = dataJson.optString("userToken");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback successfully.");
                onSuccessCallback(commonCallBack, userToken);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop queryUccUserToken called failed.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                org.json.JSONObject errorData = mtopResponse.getDataJsonObject();
                if (errorData == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                } else {
                    // optInt gives 0 when "errorCode" is missing or not numeric. A 0 therefore
                    // means there is no usable server code, and the branch below falls back to the
                    // mtop response code.
                    int errorCode = errorData.optInt("errorCode");
                    String errorMessage = errorData.optString("errorMessage");

                    // optString returns "" rather than null for a missing key, so in practice the
                    // choice between branches rests on errorCode alone.
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "queryUccUserToken requesting");
        instanceTwo.startRequest();
    }

    /**
     * 授权码请求权限
     */
    public static void requestHealthyCodePerm(String authCode,String targetId, String authScope,final CNCommonCallBack<Void> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();

        // This is the only request method that checks the context before building the call. A null
        // context fails at once with 186000 and nothing is sent.
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // The three values go into one fastjson object, which is sent as a single string in
        // authResult. A null argument is simply stored as null.
        JSONObject authResultJson = new JSONObject();
        authResultJson.put("authCode", authCode);
        authResultJson.put("authScope", authScope);
        authResultJson.put("targetId",targetId);

        MtopCNRequestHealthyCodeData healthyCodeData = new MtopCNRequestHealthyCodeData();
        healthyCodeData.setAuthResult(authResultJson.toJSONString());
        healthyCodeData.setVERSION("1.1");
        healthyCodeData.setNEED_ECODE(true);
        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness instanceTwo = MtopBusiness.build(instance, healthyCodeData, CNSDKConfig.TTID);
        instanceTwo.setUserInfo("milavan");
        instanceTwo.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        instanceTwo.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(instanceTwo);
        instanceTwo.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback.");
                // Any non-null response counts as success here. The response body is not
                // inspected, and the callback receives null as its value.
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                } else {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback successfully.");
                    onSuccessCallback(commonCallBack, null);
                    return;
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop requestHealthyCodePerm called failed.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                org.json.JSONObject errorData = mtopResponse.getDataJsonObject();
                if (errorData == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                } else {
                    int errorCode = errorData.optInt("errorCode");
                    String errorMessage = errorData.optString("errorMessage");

                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                }

            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm requesting");
        instanceTwo.startRequest();
    }


    /**
     * 获取支付宝二维码
     */
    public static void fetchAlipayAuthorizeQRCode(final CommonCallBack<AlipayAuthorizeQRCodeDTO> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();
        MtopCNAlipayAuthQRCodeData authQRCodeData = new MtopCNAlipayAuthQRCodeData();
        authQRCodeData.setVERSION("1.0");
        authQRCodeData.setNEED_ECODE(true);
        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness mtopRequestBuilder = MtopBusiness.build(instance, authQRCodeData, CNSDKConfig.TTID);
        mtopRequestBuilder.setUserInfo("milavan");
        mtopRequestBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopRequestBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopRequestBuilder);
        mtopRequestBuilder.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode request successfully.");
                org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject == null) {
                    // CommonCallBack takes string error codes, so numeric response codes are
                    // converted with String.valueOf.
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                    return;
                }
                String dataJson = jsonObject.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005), "mtop返回的dataJson为空");
                    return;
                }

                // fastjson maps the "data" JSON text onto the DTO. Fields absent from the payload
                // stay at their defaults.
                onSuccessCallback(commonCallBack, JSONObject.parseObject(dataJson, AlipayAuthorizeQRCodeDTO.class));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop fetchAlipayAuthorizeQRCode called failed.");
                org.json.JSONObject errorData = mtopResponse.getDataJsonObject();
                if (errorData == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                    return;
                }
                String errorCode = errorData.optString("errorCode");
                String errorMessage = errorData.optString("errorMessage");

                // A server error is passed through only when both code and message are non-empty.
                // Otherwise the mtop response code and convertMsg are used.
                if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessage)) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                } else {
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode requesting");
        mtopRequestBuilder.startRequest();
    }

    /**
     * 查询支付宝二维码是否被完成扫码操作
     */
    public static void checkAlipayQRCodeStatus(String token, final CommonCallBack<AlipayQRCodeStatusDTO> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();
        MtopCNAlipayQRCodeStatusData qrCodeStatusData = new MtopCNAlipayQRCodeStatusData();
        qrCodeStatusData.setToken(token);
        qrCodeStatusData.setVERSION("1.0");
        qrCodeStatusData.setNEED_ECODE(true);
        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness mtopRequestBuilder = MtopBusiness.build(instance, qrCodeStatusData, CNSDKConfig.TTID);
        mtopRequestBuilder.setUserInfo("milavan");
        mtopRequestBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopRequestBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopRequestBuilder);
        mtopRequestBuilder.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkAlipayQRCodeStatus request successfully.");
                org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                    return;
                }
                String dataJson = jsonObject.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkAlipayQRCodeStatus successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005), "mtop返回的dataJson为空");
                    return;
                }
                onSuccessCallback(commonCallBack, JSONObject.parseObject(dataJson, AlipayQRCodeStatusDTO.class));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop checkAlipayQRCodeStatus called failed.");
                org.json.JSONObject errorData = mtopResponse.getDataJsonObject();
                if (errorData == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                    return;
                }
                String errorCode = errorData.optString("errorCode");
                String errorMessage = errorData.optString("errorMessage");

                if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessage)) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                } else {
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkAlipayQRCodeStatus requesting");
        mtopRequestBuilder.asyncRequest();
    }

    /**
     * Delivers the result for CNCommonCallBack on the SDK handler. If either the callback or the
     * handler is null, the result is silently dropped and the caller never hears back.
     */
    private static void onSuccessCallback(final CNCommonCallBack commonCallBack, final Object mineQRInfo) {
        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
                    commonCallBack.onSuccess(mineQRInfo);
                }
            });
        }
    }

    /**
     * Failure counterpart for CNCommonCallBack, which takes int codes. It is also dropped silently
     * when the callback or the handler is null.
     */
    private static void onFailureCallback(final CNCommonCallBack commonCallBack, final int errorCode, final String errorMessage) {
        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
                    // The caller always receives the localized network-error string. When
                    // errorMessage already equals it, it is kept. Otherwise the original message
                    // is only logged and then replaced, so server messages reach the log but never
                    // the caller. The error code is passed through unchanged.
                    String msg = ResourceUtil.getStringById("aliuser_network_error");
                    if (errorMessage == null || !errorMessage.equals(msg)) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "onFailureCallback errorMessage :" + errorMessage + ";errorCode:" + errorCode);
                    } else {
                        msg = errorMessage;
                    }
                    commonCallBack.onFailure(errorCode, msg);
                }
            });
        }
    }

    /**
     * Same as the CNCommonCallBack overload, but for CommonCallBack. Overload resolution picks
     * this one from the declared callback type.
     */
    private static void onSuccessCallback(final CommonCallBack commonCallBack, final Object mineQRInfo) {

        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
                    commonCallBack.onSuccess(mineQRInfo);
                }
            });

        }
    }

    /**
     * String-code variant of the failure delivery. It follows the same message rule as the
     * int-code version: the caller always gets the network-error string.
     */
    private static void onFailureCallback(final CommonCallBack commonCallBack, final String errorCode, final String errorMessage) {

        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
                    // As in the int-code overload, only the log sees errorMessage unless it equals
                    // this string.
                    String msg = ResourceUtil.getStringById("aliuser_network_error");
                    if (errorMessage == null || !errorMessage.equals(msg)) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "onFailureCallback errorMessage :" + errorMessage + ";errorCode:" + errorCode);
                    } else {
                        msg = errorMessage;
                    }
                    commonCallBack.onFailure(errorCode, msg);
                }
            });
        }
    }

    /**
     * 将mtop响应转换为返回给调用方的errorMessage
     *
     * @param mtopResponse
     * @return
     */
    private static String convertMsg(MtopResponse mtopResponse) {

        // retMsg is returned only when the response exists and is neither an mtop server error nor
        // an SDK error. A null response and both error kinds fall through to the generic string.
        if (mtopResponse != null && ((!mtopResponse.isMtopServerError()) && !mtopResponse.isMtopSdkError())) {
            return mtopResponse.getRetMsg();
        }

        // Each field is guarded with a "null" placeholder so that logging a null response does not
        // throw.
        TLogAdapter
                .w("CnLoginSDK.MtopCNRequest", "convertMsg :" + (mtopResponse == null ? "null" : mtopResponse.getApi()) + ";retCode:" + (mtopResponse == null ? "null" : mtopResponse.getRetCode()) + ";retMsg:" + (mtopResponse == null ? "null" : mtopResponse.getRetMsg())
                        + ";responseCode:" + (mtopResponse == null ? "null" : mtopResponse.getResponseCode()));
        // Same resource string that onFailureCallback compares against, so messages from this path
        // are delivered unchanged.
        return ResourceUtil.getStringById("aliuser_network_error");
    }

}
