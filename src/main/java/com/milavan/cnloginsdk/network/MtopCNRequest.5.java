package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNAvatarUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNServiceProtocolData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyResultData;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnPrivacyAndServiceUrl;
import com.milavan.cnloginsdk.network.responseData.CnVerifyResult;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import org.json.JSONException;

/**
 * @purpose Mtop请求接口
 */
public class MtopCNRequest {

    /**
     * 获取用户头像
     *
     * @param context
     * @param sessionId 后台返回的sessionId
     * @param appKey
     */
    public static void getAvatarUrl(Context context, String sessionId, String appKey,
                                    CNCommonCallBack<CnAvatarUrl> commonCallBack) {
        // Codes in the 1860xx range are produced locally: 186000 missing context, 186002 missing
        // appKey, 186003 null response, 186004 null data object, 186005 empty data, 186013 null
        // parse result, 186014 JSON exception. Server and mtop codes reach the same callback from
        // the error paths.
        if(context == null){
            onFailureCallback(commonCallBack,
                    186000,
                    "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if(appKey == null){
            onFailureCallback(commonCallBack,
                    186002,
                    "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            return;
        }

        // sessionId is not checked; a null value is sent and registered as it is.
        MtopCNAvatarUrlData mtopCNAvatarUrlData = new MtopCNAvatarUrlData();
        mtopCNAvatarUrlData.setSessionId(sessionId);
        mtopCNAvatarUrlData.setAppKey(appKey);
        mtopCNAvatarUrlData.setNEED_ECODE(true);
        mtopCNAvatarUrlData.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        // The user-info key registered here must match the one given to setUserInfo below for the
        // request to pick up this session. Concatenating with "" turns the account id into a
        // String.
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNAvatarUrlData, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        // Connect and socket timeouts take the same value from the data provider.
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        //添加multi_lang的Mtop请求头
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {

            @Override
            public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback.");
                // The listener can deliver a null response; it is reported as 186003 rather than
                // dereferenced.
                if(mtopResponse == null){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack,
                            186003,
                            "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully.");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if(responseJson == null){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack,
                            186004,
                            "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }
                // optString returns "" when "data" is absent, and the JSON text of a nested object
                // when present, so TextUtils.isEmpty catches both a missing and an empty field,
                // and content can be handed to fastjson as text.
                String content = responseJson.optString("data");
                if(TextUtils.isEmpty(content)){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack,
                            186005,
                            "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                CnAvatarUrl cnAvatarUrl = JSONObject.parseObject(content, CnAvatarUrl.class);
                // Only a null parse result maps to 186013, so onSuccess is never handed a null
                // object.
                if(cnAvatarUrl == null){
                    onFailureCallback(commonCallBack,
                            186013,
                            "response content is null");
                    return;
                }

                // commonCallBack may be null; the result is then dropped without error.
                if(commonCallBack != null){
                    commonCallBack.onSuccess(cnAvatarUrl);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getAvatarUrl called failed.");
                if(mtopResponse == null){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack,
                            186003,
                            "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }

                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                // Without a data object there is no server error detail, so the mtop response code
                // is paired with the localized network-error string.
                if(responseJson == null){
                    onFailureCallback(commonCallBack,
                            mtopResponse.getResponseCode(),
                            ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }
                // optInt yields 0 when errorCode is missing or not numeric; that case falls back
                // to the mtop response code and the text from convertMsg, while a nonzero server
                // code is passed on with its own message.
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                if(errorMsg == null || errorCode == 0){
                    onFailureCallback(commonCallBack,
                            mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
                }else {
                    onFailureCallback(commonCallBack,
                            errorCode,
                            errorMsg);
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAvatarUrl requesting");
        // startRequest returns at once; the outcome arrives only through the listener registered
        // above.
        mtopBusiness.startRequest();
    }

    /**
     * 根据sessionId查询当前用户真实鉴权
     *
     * @param context
     * @param sessionId 后台返回的sessionId
     * @param appKey
     */
    public static void getVerifyResult(Context context, String sessionId, String appKey,
                                       CNCommonCallBack<CnVerifyResult> commonCallBack) {
        if(context == null){
            onFailureCallback(commonCallBack,
                    186000,
                    "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if(appKey == null){
            onFailureCallback(commonCallBack,
                    186002,
                    "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            return;
        }

        // Same setup as getAvatarUrl, with only the request data and result type differing, so
        // changes to headers, session or timeouts belong in both methods.
        MtopCNVerifyResultData mtopCNVerifyResultData = new MtopCNVerifyResultData();
        mtopCNVerifyResultData.setSessionId(sessionId);
        mtopCNVerifyResultData.setAppKey(appKey);
        mtopCNVerifyResultData.setNEED_ECODE(true);
        mtopCNVerifyResultData.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNVerifyResultData, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        //添加multi_lang的Mtop请求头
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyResult callback.");
                if(mtopResponse == null){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack,
                            186003,
                            "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully.");

                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if(responseJson == null){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack,
                            186004,
                            "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }
                String content = responseJson.optString("data");
                if(TextUtils.isEmpty(content)){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack,
                            186005,
                            "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                CnVerifyResult cnVerifyResult = JSONObject.parseObject(content, CnVerifyResult.class);
                if(cnVerifyResult == null){
                    onFailureCallback(commonCallBack,
                            186013,
                            "response content is null");
                    return;
                }

                if(commonCallBack != null){
                    commonCallBack.onSuccess(cnVerifyResult);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getVerifyResult called failed.");
                if(mtopResponse == null){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack,
                            186003,
                            "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }

                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if(responseJson == null){
                    onFailureCallback(commonCallBack,
                            mtopResponse.getResponseCode(),
                            ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                if(errorMsg == null || errorCode == 0){
                    onFailureCallback(commonCallBack,
                            mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
                }else {
                    onFailureCallback(commonCallBack,
                            errorCode,
                            errorMsg);
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyResult requesting");
        mtopBusiness.startRequest();
    }

    /**
     * 获取协议url
     * @param context
     * @param lang
     * @param commonCallBack
     */
    public static void getPrivacyAndSeriveUrl(Context context, String lang, CNCommonCallBack<CnPrivacyAndServiceUrl> commonCallBack) {
        if(context == null){
            onFailureCallback(commonCallBack,
                    186000,
                    "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        MtopCNServiceProtocolData mtopCNServiceProtocolData = new MtopCNServiceProtocolData();
        // lang is not validated; a null value is set on the request as it is.
        mtopCNServiceProtocolData.setLang(lang);
        Mtop mtop = CnmMtopHelper.instance(context);
        // Unlike the other two requests, this one carries no TTID, registers no multi-account
        // session and sets no user info, so it needs no sessionId.
        MtopBuilder mtopBusiness = mtop.build(mtopCNServiceProtocolData, null);
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // MtopFinishListener reports success and failure through this one callback, which is why
        // the body branches on isApiSuccess instead of having separate onSuccess and onError
        // methods.
        mtopBusiness.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback.");
                if(mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                    // Only an API-level success reads the payload; any other finished response
                    // goes to the branch below, which handles the error fields the same way
                    // onError does in the other two requests.
                    if (mtopResponse.isApiSuccess()) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully.");
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if(responseJson == null){
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully,but responseJson is null.");
                            onFailureCallback(commonCallBack,
                                    186004,
                                    "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                            return;
                        }

                        String content = responseJson.optString("data");
                        if(TextUtils.isEmpty(content)){
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack,
                                    186005,
                                    "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            return;
                        }
                        String privacyUrl = null;
                        String privacyVersion = null;
                        String serviceUrl = null;
                        String serviceVersion = null;
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
                            // getJSONObject throws JSONException when the key is absent or not an
                            // object, so both privacyPolicyInfo and serviceAgreementInfo must be
                            // present; a missing one ends in 186014 and no success callback.
                            org.json.JSONObject privacyJson = jsonObject.getJSONObject("privacyPolicyInfo");
                            org.json.JSONObject serviceJson = jsonObject.getJSONObject("serviceAgreementInfo");
                            if (privacyJson != null) {
                                // optString gives "" when url or version is missing inside a
                                // present block, so the result can carry empty strings.
                                privacyUrl = privacyJson.optString("url");
                                privacyVersion = privacyJson.optString("version");
                            }
                            if (serviceJson != null) {
                                serviceUrl = serviceJson.optString("url");
                                serviceVersion = serviceJson.optString("version");
                            }
                        }catch (JSONException e){
                            onFailureCallback(commonCallBack,
                                    186014,
                                    "mtop\u8fd4\u56de\u7684dataJson\u8f6cJSONObject\u5f02\u5e38");
                            return;
                        }
                        CnPrivacyAndServiceUrl cnPrivacyAndServiceUrl = new CnPrivacyAndServiceUrl();
                        cnPrivacyAndServiceUrl.setPrivacyUrl(privacyUrl);
                        cnPrivacyAndServiceUrl.setServiceUrl(serviceUrl);
                        cnPrivacyAndServiceUrl.setPrivacyVersion(privacyVersion);
                        cnPrivacyAndServiceUrl.setServiceVersion(serviceVersion);
                        if(commonCallBack != null){
                            commonCallBack.onSuccess(cnPrivacyAndServiceUrl);
                        }
                    } else {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getPrivacyAndSeriveUrl called failed.");
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if(responseJson == null){
                            onFailureCallback(commonCallBack,
                                    mtopResponse.getResponseCode(),
                                    ResourceUtil.getStringById("aliuser_network_error"));
                            return;
                        }
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        if(errorMsg == null || errorCode == 0){
                            onFailureCallback(commonCallBack,
                                    mtopResponse.getResponseCode(),
                                    convertMsg(mtopResponse));
                        }else {
                            onFailureCallback(commonCallBack,
                                    errorCode,
                                    errorMsg);
                        }
                    }
                }else {
                    // A missing event or response is reported with the same 186003 code used for a
                    // null response elsewhere.
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback, but event is null.");
                    onFailureCallback(commonCallBack,
                            186003,
                            "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl requesting");
        // asyncRequest returns at once; the finish listener added above delivers the result.
        mtopBusiness.asyncRequest();
    }

}
