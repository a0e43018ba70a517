package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNDomains;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.WhiteList;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNLogoutData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUserInfoData;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Static entry points for the login SDK's mtop calls. Each method checks its arguments first, then
 * sends exactly one asynchronous request. Every outcome reaches commonCallBack as either onSuccess
 * or onFailureCallback with a numeric code; the 1860xx codes are shared across the methods.
 */
public class MtopCNRequest {


    /**
     * Logs the session out on the server. The result arrives only through commonCallBack, never as
     * a return value, and a null callback is skipped on success. Checks run in a fixed order:
     * context, then sessionId, then appKey. The first null ends the call with 186000, 186007 or
     * 186002, and no request is sent.
     */
    public static void logout(Context context, String sessionId, String appKey, final CNCommonCallBack<Boolean> commonCallBack) {

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        MtopCNLogoutData data = new MtopCNLogoutData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);

        MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);
        // The connection and socket timeouts share the single value from the data provider.
        // Changing that value affects every request in this class.
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        if (CNSDKConfig.isWihite()) {
            //接口走国别域名
            if (WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
                String[] domain = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
                // Custom domains are applied only when exactly three entries come back. Any other
                // length, or null, silently leaves the default domain in place.
                if (domain != null && domain.length == 3) {
                    builder.setCustomDomain(domain[0], domain[1], domain[2]);
                }
            }
        }

        // The language header must be added before the request starts, because asyncRequest sends
        // the request with whatever the builder holds at that point.
        MultiLanguageUtil.addMtopMultiLangHeader(builder);

        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "logout callback.");
                // A missing event or response is reported as 186003 before anything else is read,
                // so later steps may assume a non-null response.
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "logout callback, but event is null.");
                    //错误回调
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                if (response.isApiSuccess()) {
                    //成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "logout callback successfully.");
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    // The API can succeed and still carry no data object. This case is reported as
                    // 186004, not as a network error.
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "logout callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    // optBoolean yields false when "data" is missing or not a boolean, so the
                    // caller then gets onSuccess(false) rather than a failure. A failure is
                    // reported only when the data object itself is absent.
                    Boolean success = responseJson.optBoolean("data");
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(success);
                    }

                } else {
                    //网络请求失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop logout called failed.");

                    // 接口api调用失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson != null) {
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        // optString never returns null and optInt gives 0 when the key is missing,
                        // so the server's own code and message are used exactly when errorCode is
                        // non-zero, even if the message is empty. Otherwise the transport response
                        // code is reported instead.
                        if (errorMsg != null && errorCode != 0) {
                            onFailureCallback(commonCallBack, errorCode, errorMsg);
                        } else {
                            onFailureCallback(commonCallBack, response.getResponseCode(), convertMsg(response));
                        }
                    } else {
                        // With no data object there is no server error code to use, so the
                        // transport response code is paired with the localized network-error text.
                        onFailureCallback(commonCallBack, response.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                    }
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "logout requesting");
        // This returns at once. The result is delivered later, once, through the listener added
        // above.
        builder.asyncRequest();

    }

    /**
     * Switches the session to another employee identity. Only context, employeeId and appKey are
     * checked (186000, 186008, 186002). sessionId goes into the request as given. On success the
     * caller receives the CnLoginInfo parsed from "data".
     */
    public static void switchCompany(Context context, final String sessionId, final Long employeeId, String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        if (employeeId == null) {
            onFailureCallback(commonCallBack, 186008, "请求参数employeeId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数employeeId为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        // The white-listed path uses a plain MtopBuilder with one finish listener that has to
        // split success from failure itself. The other path uses MtopBusiness, whose onSuccess and
        // onError callbacks arrive already split.
        if (CNSDKConfig.isWihite()) {
            final MtopCNSwitchCompanyData data = new MtopCNSwitchCompanyData();
            data.setSessionId(sessionId);
            data.setEmployeeId(employeeId);
            data.setAppKey(appKey);

            MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);
            builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
            builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

            if (CNSDKConfig.isWihite()) {
                //接口走国别域名
                if (WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
                    String[] domain = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
                    if (domain != null && domain.length == 3) {
                        builder.setCustomDomain(domain[0], domain[1], domain[2]);
                    }
                }
            }

            MultiLanguageUtil.addMtopMultiLangHeader(builder);

            builder.addListener(new MtopCallback.MtopFinishListener() {
                @Override
                public void onFinished(MtopFinishEvent event, Object o) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                    if (event == null || event.getMtopResponse() == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but event is null.");
                        //错误回调
                        onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                        return;
                    }

                    MtopResponse response = event.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                    if (response.isApiSuccess()) {
                        //成功回调
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                        org.json.JSONObject responseJson = response.getDataJsonObject();
                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                            onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                            return;
                        }
                        String dataJson = responseJson.optString("data");
                        // TextUtils.isEmpty covers a missing "data" key, because optString then
                        // returns an empty string.
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                            return;
                        }
                        CnLoginInfo cnLoginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                        // This handles a "data" value that is present and non-empty but parses to
                        // nothing, for example a JSON null. It is reported as 186013, distinct
                        // from 186005, which covers a missing or empty "data".
                        if (cnLoginInfo == null) {
                            onFailureCallback(commonCallBack, 186013, "response content is null");
                            return;
                        }
                        if (commonCallBack != null) {
                            commonCallBack.onSuccess(cnLoginInfo);
                        }
                    } else {
                        //网络请求失败
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");

                        // 接口api调用失败
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                        org.json.JSONObject responseJson = response.getDataJsonObject();
                        if (responseJson != null) {
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMsg = responseJson.optString("errorMessage");
                            if (errorMsg != null && errorCode != 0) {
                                onFailureCallback(commonCallBack, errorCode, errorMsg);
                            } else {
                                onFailureCallback(commonCallBack, response.getResponseCode(), convertMsg(response));
                            }
                        } else {
                            onFailureCallback(commonCallBack, response.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));

                        }

                    }
                }
            });
            TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
            builder.asyncRequest();
        } else {
            final MtopCNSwitchCompanyData data = new MtopCNSwitchCompanyData();
            data.setSessionId(sessionId);
            data.setEmployeeId(employeeId);
            data.setAppKey(appKey);
            // This path alone sends version 1.1 with ECODE required and no custom domain. The same
            // request on the white-listed path keeps the data object's defaults.
            data.setNEED_ECODE(true);
            data.setVERSION("1.1");
            Mtop mtop = CnmMtopHelper.instance(context);
            // The session is registered on the shared Mtop instance under the key "milavan".
            // setUserInfo below must name the same key, or the request will not carry this
            // session.
            mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());

            // The TTID is passed here, whereas the MtopBuilder path builds with a null second
            // argument.
            MtopBusiness mtopBusiness = MtopBusiness.build(mtop, data, CNSDKConfig.TTID);
            mtopBusiness.setUserInfo("milavan");
            mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
            mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
            MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
            mtopBusiness.registerListener(new IRemoteListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                    // MtopBusiness calls onSuccess only for API success, so no isApiSuccess check
                    // is repeated here. A null response is still reported as 186003.
                    if (mtopResponse == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but response is null.");
                        //错误回调
                        onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                        return;
                    }

                    //成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        return;
                    }
                    CnLoginInfo cnLoginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                    if (cnLoginInfo == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(cnLoginInfo);
                    }
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    //网络请求失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                    // The fallback order matches the MtopBuilder path: server errorCode and
                    // errorMessage first, then the transport code with convertMsg, then the
                    // generic network-error text when there is no data object.
                    if (mtopResponse == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but response is null.");
                        //错误回调
                        onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                        return;
                    }
                    // 接口api调用失败
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson != null) {
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        if (errorMsg != null && errorCode != 0) {
                            onFailureCallback(commonCallBack, errorCode, errorMsg);
                        } else {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        }
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                    }
                }
            });
            TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
            mtopBusiness.startRequest();
        }
    }


    /**
     * Fetches the user info for the session. Only context and appKey are checked (186000, 186002),
     * and sessionId goes into the request as given. Unlike the MtopBusiness path of switchCompany,
     * this request may also take a country-specific domain.
     */
    public static void getUserInfo(Context context, final String sessionId, String appKey, final CNCommonCallBack<CnUserInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        MtopCNUserInfoData data = new MtopCNUserInfoData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);
        data.setNEED_ECODE(true);
        data.setVERSION("1.1");
        Mtop mtop = CnmMtopHelper.instance(context);
        // The session is registered under "milavan" before the request is built. setUserInfo on
        // the next lines must use that same key.
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        if (CNSDKConfig.isWihite()) {
            //接口走国别域名
            if (WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
                String[] domain = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
                if (domain != null && domain.length == 3) {
                    mtopBusiness.setCustomDomain(domain[0], domain[1], domain[2]);
                }
            }
        }

        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getUserInfo callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback, but response is null.");
                    //错误回调
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getUserInfo callback successfully.");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                    return;
                }
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }
                CnUserInfo cnUserInfo = JSONObject.parseObject(dataJson, CnUserInfo.class);
                if (cnUserInfo == null) {
                    onFailureCallback(commonCallBack, 186013, "response content is null");
                    return;
                }
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnUserInfo);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                //网络请求失败
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getUserInfo called failed.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback, but response is null.");
                    //错误回调
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                // 接口api调用失败
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson != null) {
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMsg = responseJson.optString("errorMessage");
                    if (errorMsg != null && errorCode != 0) {
                        onFailureCallback(commonCallBack, errorCode, errorMsg);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    }
                } else {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getUserInfo requesting");
        mtopBusiness.startRequest();
    }

}
