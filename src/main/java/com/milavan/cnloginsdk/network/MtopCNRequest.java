package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.FileUtil;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.config.CNDomains;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.WhiteList;
import com.milavan.cnloginsdk.exception.ActivateAccount;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNLoginData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRefreshSidData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSsoLoginData;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import java.util.HashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/*
 *
 * 将使用mtop框架的各个请求放到该类中
 *
 */
public class MtopCNRequest {

    private static final String TAG = "CnLoginSDK.MtopCNRequest";

    /**
     * Logs in with a havana SSO token. Argument errors reach the callback synchronously, before
     * any request is sent; all other outcomes arrive later through the mtop listener. Only null is
     * rejected, so an empty token or app key is still sent.
     */
    public static void login(Context context, String havanaSsoToken, String appKey,
                             final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack,186000,"请求参数context为空");
            TLogAdapter.e(TAG,"请求参数context为空");
            return;
        }
        // A null token reports 187001, while the other argument checks here use 1860xx codes.
        if (havanaSsoToken == null) {
            onFailureCallback(commonCallBack,187001,"havanaSsoToken为空");
            TLogAdapter.e(TAG,"havanaSsoToken为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack,186002,"请求参数appkey为空");
            TLogAdapter.e(TAG,"请求参数appkey为空");
            return;
        }
        final MtopCNLoginData data = new MtopCNLoginData();
        data.setHavanaSsoToken(havanaSsoToken);
        data.setVERSION("2.0");
        data.setAppKey(appKey);
        HashMap<String, Object> map = new HashMap<>();
        // Falls back to the FileUtil id when DeviceIdUtils gives null or empty. The fallback may
        // itself be empty and is sent as it is.
        String oaId = DeviceIdUtils.getDeviceId();
        if (TextUtils.isEmpty(oaId)) {
            oaId = FileUtil.getEaDeviceId();
        }
        com.alibaba.fastjson.JSONObject json = null;
        map.put("utdid", CNLoginManager.getUtdid());
        map.put("oaDeviceId",oaId);
        map.put("sdkVersion", "2.5.0.1");
        // ext holds utdid, oaDeviceId and sdkVersion serialized as a single JSON string.
        json = new com.alibaba.fastjson.JSONObject(map);
        TLogAdapter.w(TAG,json.toJSONString());
        data.setExt(json.toJSONString());
        // Only login passes CNSDKConfig.TTID to the helper and to build. Refresh and SSO login
        // pass no ttid.
        MtopBuilder builder = CnmMtopHelper.instance(context, CNSDKConfig.TTID).
                build(data, CNSDKConfig.TTID);
        // Both the connect timeout and the socket timeout use the data provider's mtop timeout.
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(builder);

        // The domain is overridden only when the whitelist covers this API for the configured
        // language and exactly three domains are configured. Otherwise the helper's default domain
        // stays.
        if (CNSDKConfig.isWihite()
                && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
            String domain[] = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (domain != null && domain.length==3) {
                TLogAdapter.w(TAG, "setCustomDomain");
                builder.setCustomDomain(domain[0], domain[1], domain[2]);
            }
        }

        MtopCallback.MtopFinishListener listener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w(TAG,"login callback.");
                // A null event and an event without a response both map to 186003.
                if (mtopFinishEvent != null) {
                    if (mtopFinishEvent.getMtopResponse() == null) {
                        TLogAdapter.e(TAG,"login callback, but event is null.");
                        onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                    } else {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        TLogAdapter.w(TAG,response.toString());
                        if (response.isApiSuccess()) {
                            TLogAdapter.w(TAG,"login callback successfully.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                TLogAdapter.e(TAG,"login callback successfully,but responseJson is null.");
                                onFailureCallback(commonCallBack, 186004,"mtop返回的reponseJson为空");
                                return;
                            }

                            String dataJson = responseJson.optString("data");
                            // optString returns an empty string when "data" is missing, so this
                            // one check covers both a missing and an empty payload.
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e(TAG,"login callback successfully,but dataJson is null.");
                                onFailureCallback(commonCallBack, 186005,"mtop返回的dataJson为空");
                                return;
                            }

                            // fastjson maps the "data" text onto CnLoginInfo. A null result, such
                            // as for the text "null", reports 186013.
                            CnLoginInfo loginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                            if (loginInfo == null) {
                                onFailureCallback(commonCallBack, 186013, "response content is null");
                                return;
                            }
                            // With a null callback the result is dropped. Every failure path goes
                            // through onFailureCallback instead.
                            if (commonCallBack!=null) {
                                commonCallBack.onSuccess(loginInfo);
                            }
                        } else {
                            // mtop调用失败
                            TLogAdapter.e(TAG,"mtop login called failed.");
                            TLogAdapter.e(TAG,"mtop refresh called failed.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            // A failed call that has no data object is reported with the mtop
                            // response code and the localized network error text.
                            if (responseJson==null) {
                                onFailureCallback(commonCallBack, response.getResponseCode(),
                                        ResourceUtil.getStringById("aliuser_network_error"));
                                return;
                            }
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMessage = responseJson.optString("errorMessage");
                            TLogAdapter.e(TAG,"errorCode : " + errorCode + " , errorMessage : " + errorMessage);
                            // Only login handles 201016. The unactivated-account object under
                            // "data" goes to ActivateAccount, and the caller still receives this
                            // code as a failure below.
                            if (errorCode == 201016) {
                                org.json.JSONObject unactObj = responseJson.optJSONObject("data");
                                ActivateAccount.parseUnactivatedUrl(unactObj);
                            }
                            // optInt yields 0 when errorCode is absent or not numeric. In that
                            // case the failure carries the mtop response code and the convertMsg
                            // text instead of a server code of 0.
                            if (errorMessage == null || errorCode == 0){
                                onFailureCallback(commonCallBack, response.getResponseCode(),convertMsg(response));
                                return;
                            }
                            onFailureCallback(commonCallBack, errorCode,errorMessage);
                        }
                    }
                } else {
                    TLogAdapter.e(TAG,"login callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                }
            }
        };
        // The listener is attached before asyncRequest so the finish event has a receiver.
        // asyncRequest returns at once, and the outcome arrives only through this listener.
        builder.addListener(listener);

        TLogAdapter.w(TAG,"login requesting");
        builder.asyncRequest();
    }

    /**
     * Exchanges a refresh token for new login info. Validation, response handling and error codes
     * match login, without the ext device fields, the ttid or the 201016 handling. A null refresh
     * token reports 186001.
     */
    public static void refresh(Context context,String refreshToken,String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {

        if (context == null) {
            onFailureCallback(commonCallBack,186000,"请求参数context为空");
            TLogAdapter.e(TAG,"请求参数context为空");
            return;
        }
        if (refreshToken == null) {
            onFailureCallback(commonCallBack,186001,"请求参数refreshToken为空");
            TLogAdapter.e(TAG,"请求参数refreshToken为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack,186002,"请求参数appkey为空");
            TLogAdapter.e(TAG,"请求参数appkey为空");
            return;
        }

        MtopCNRefreshSidData data = new MtopCNRefreshSidData();
        data.setRefreshToken(refreshToken);
        data.setAppKey(appKey);

        MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(builder);

        if (CNSDKConfig.isWihite()
                && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
            String domain[] = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (domain != null && domain.length==3) {
                TLogAdapter.w(TAG, "setCustomDomain");
                builder.setCustomDomain(domain[0], domain[1], domain[2]);
            }
        }

        MtopCallback.MtopFinishListener listener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w(TAG,"refresh callback.");
                if (mtopFinishEvent != null) {
                    if (mtopFinishEvent.getMtopResponse() == null) {
                        TLogAdapter.e(TAG,"refresh callback, but event is null.");
                        onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                    } else {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        TLogAdapter.w(TAG,response.toString());
                        if (response.isApiSuccess()) {
                            TLogAdapter.w(TAG,"refresh callback successfully.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                TLogAdapter.e(TAG,"refresh callback successfully,but responseJson is null.");
                                onFailureCallback(commonCallBack, 186004,"mtop返回的reponseJson为空");
                                return;
                            }

                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e(TAG,"refresh callback successfully,but dataJson is null.");
                                onFailureCallback(commonCallBack, 186005,"mtop返回的dataJson为空");
                                return;
                            }
                            CnLoginInfo loginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                            if (loginInfo == null) {
                                onFailureCallback(commonCallBack, 186013, "response content is null");
                                return;
                            }
                            if (commonCallBack!=null) {
                                commonCallBack.onSuccess(loginInfo);
                            }
                        } else {
                            // mtop调用失败
                            TLogAdapter.e(TAG,"mtop refresh called failed.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                onFailureCallback(commonCallBack, response.getResponseCode(),
                                        ResourceUtil.getStringById("aliuser_network_error"));
                                return;
                            }
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMessage = responseJson.optString("errorMessage");
                            // As in login, an absent errorCode reads as 0 and falls back to the
                            // response code.
                            if (errorMessage == null || errorCode == 0){
                                onFailureCallback(commonCallBack, response.getResponseCode(),convertMsg(response));
                                return;
                            }
                            onFailureCallback(commonCallBack, errorCode,errorMessage);
                        }
                    }
                } else {
                    TLogAdapter.e(TAG,"refresh callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                }
            }
        };
        builder.addListener(listener);

        TLogAdapter.w(TAG,"refresh requesting");
        builder.asyncRequest();
    }

    /**
     * SSO login with a cnToken; a null token reports 186015. Response handling and error codes
     * match login, without the 201016 handling.
     */
    public static void doSsoLogin(Context context, String cnToken, String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack,186000,"请求参数context为空");
            TLogAdapter.e(TAG,"请求参数context为空");
            return;
        }
        if (cnToken == null) {
            onFailureCallback(commonCallBack,186015,"请求参数cnToken为空");
            TLogAdapter.e(TAG,"请求参数cnToken为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack,186002,"请求参数appkey为空");
            TLogAdapter.e(TAG,"请求参数appkey为空");
            return;
        }

        MtopCNSsoLoginData data = new MtopCNSsoLoginData();
        data.setVERSION("1.0");
        data.setAppKey(appKey);
        data.setCnToken(cnToken);

        // Unlike login and refresh, no custom domain is ever applied here, so the request always
        // goes to the helper's default domain.
        MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);

        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        MtopCallback.MtopFinishListener listener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w(TAG,"doSsoLogin callback.");
                if (mtopFinishEvent != null) {
                    if (mtopFinishEvent.getMtopResponse() == null) {
                        TLogAdapter.e(TAG,"doSsoLogin callback, but event is null.");
                        onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                    } else {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        TLogAdapter.w(TAG,response.toString());
                        if (response.isApiSuccess()) {
                            TLogAdapter.w(TAG,"doSsoLogin callback successfully.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                TLogAdapter.e(TAG,"doSsoLogin callback successfully,but responseJson is null.");
                                onFailureCallback(commonCallBack, 186004,"mtop返回的reponseJson为空");
                                return;
                            }

                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e(TAG,"doSsoLogin callback successfully,but dataJson is null.");
                                onFailureCallback(commonCallBack, 186005,"mtop返回的dataJson为空");
                                return;
                            }
                            CnLoginInfo loginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                            if (loginInfo == null) {
                                onFailureCallback(commonCallBack, 186013, "response content is null");
                                return;
                            }
                            if (commonCallBack!=null) {
                                commonCallBack.onSuccess(loginInfo);
                            }
                        } else {
                            // mtop调用失败
                            TLogAdapter.e(TAG,"mtop doSsoLogin called failed.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                onFailureCallback(commonCallBack, response.getResponseCode(),
                                        ResourceUtil.getStringById("aliuser_network_error"));
                                return;
                            }
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMessage = responseJson.optString("errorMessage");
                            TLogAdapter.e(TAG,"errorCode : " + errorCode + " , errorMessage : " + errorMessage);
                            if (errorMessage == null || errorCode == 0){
                                onFailureCallback(commonCallBack, response.getResponseCode(),convertMsg(response));
                                return;
                            }
                            onFailureCallback(commonCallBack, errorCode,errorMessage);
                        }
                    }
                } else {
                    TLogAdapter.e(TAG,"doSsoLogin callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                }
            }
        };
        builder.addListener(listener);

        TLogAdapter.w(TAG,"activate requesting");
        builder.asyncRequest();
    }
}
