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
import com.milavan.cnloginsdk.network.requestData.MtopCNCompanyListData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyTokenData;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import java.util.List;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONArray;

/**
 * Mtop requests that fetch the company list, a company's details and a verify
 * token, reporting their results or failures to the caller's callback.
 */
public class MtopCNRequest {

    /**
     * Fetches the caller's company list asynchronously and returns at once. Arguments are checked
     * in the order context, sessionId, appKey; the first null one is reported with its own code
     * (186000, 186007, 186002) and no request is sent.
     */
    public static void getCompanyList(final Context context, final String sessionId, final String appKey, final CNCommonCallBack<List<CnCompanyInfo>> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        } else if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        } else if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        // The session and app key travel in the request body, so both must be set before the
        // builder is made from it.
        MtopCNCompanyListData mtopRequest = new MtopCNCompanyListData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setAppKey(appKey);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest,null);
        // Connection and socket timeouts both use the same provider value.
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // Headers must be added before asyncRequest, because the request is sent from the builder
        // as it stands then.
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // The listener is registered before asyncRequest so that a fast reply still reaches it.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyList callback.");
                // A missing event or response is reported as 186003, separately from an empty data
                // object (186004) and an empty "data" field (186005).
                if (event != null && event.getMtopResponse() != null) {
                    MtopResponse response = event.getMtopResponse();

                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                    if (response.isApiSuccess()) {//interface call success
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully.");
                        org.json.JSONObject responseJson = response.getDataJsonObject();

                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but responseJson is null.");

                            onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        } else {
                            // optJSONArray returns null when "data" is missing or is not an array.
                            // An empty array passes this check and reaches onSuccess as an empty
                            // list.
                            JSONArray dataJson = responseJson.optJSONArray("data");
                            if (dataJson == null) {
                                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but dataJson is null.");

                                onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                            } else {
                                List<CnCompanyInfo> mtopCompanyDetail = JSONObject.parseArray(
                                        dataJson.toString(), CnCompanyInfo.class);
                                // A null parse result is reported as 186013 instead of being
                                // passed on. onSuccess is only called with a non-null list, and
                                // only when a callback was given.
                                if (mtopCompanyDetail == null) {
                                    onFailureCallback(commonCallBack, 186013, "response content is null");
                                } else if (commonCallBack != null) {
                                    commonCallBack.onSuccess(mtopCompanyDetail);
                                }
                            }
                        }
                    } else { //check for system error
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getCompanyList called failed.");
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");

                        org.json.JSONObject errorDataJson = response.getDataJsonObject();

                        // With no error body, the transport response code is paired with the
                        // localized network error string.
                        if (errorDataJson == null) { //if mtop return empty
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    ResourceUtil.getStringById("aliuser_network_error"));
                            return;
                        }

                        // optInt yields 0 when "errorCode" is missing or not a number. optString
                        // yields "" rather than null when "errorMessage" is missing.
                        final int erorCode = errorDataJson.optInt("errorCode");
                        final String erorMsg = errorDataJson.optString("errorMessage");

                        // A zero code falls back to the transport response code and convertMsg.
                        // Otherwise the server's own code and message are reported, even if the
                        // message is empty.
                        if (erorMsg == null || erorCode == 0) {
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    convertMsg(response));
                            return;
                        }

                        onFailureCallback(commonCallBack,erorCode,erorMsg);
                    }

                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback, but event is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyList requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Fetches one company's details for employeeId. Checks run in the order context, sessionId,
     * employeeId (186008), appKey, and the first failing check stops the request.
     */
    public static void getCompanyInfo(final Context context, final String sessionId, final Long employeeId, final String appKey,final CNCommonCallBack<CnCompanyInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        } else if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        } else if (employeeId == null) {
            onFailureCallback(commonCallBack, 186008, "请求参数employeeId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数employeeId为空");
            return;
        } else if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNSwitchCompanyData mtopRequest = new MtopCNSwitchCompanyData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setEmployeeId(employeeId);
        mtopRequest.setAppKey(appKey);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest,null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // The custom domain applies only when the config is whitelisted for this API and language.
        // Even then the domain list must have exactly three entries, or the default domain stays
        // in use.
        if(CNSDKConfig.isWihite() && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(),mtopRequest.API_NAME)){
            String[] domains = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if(domains != null && domains.length == 3) {
                mtopBuilder.setCustomDomain(domains[0],domains[1],domains[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback.");
                if (event != null && event.getMtopResponse() != null) {
                    MtopResponse response = event.getMtopResponse();

                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                    if (response.isApiSuccess()) {//interface call success
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully.");
                        org.json.JSONObject responseJson = response.getDataJsonObject();

                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully,but responseJson is null.");

                            onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        } else {
                            // optString returns "" rather than null for a missing "data" key,
                            // which is why emptiness is tested. An object value comes back as its
                            // JSON text for parseObject.
                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully,but dataJson is null.");

                                onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                            } else {
                                CnCompanyInfo mtopCompanyDetail = JSONObject.parseObject(
                                        dataJson, CnCompanyInfo.class);

                                if (mtopCompanyDetail == null) {
                                    onFailureCallback(commonCallBack, 186013, "response content is null");
                                } else if (commonCallBack != null) {
                                    commonCallBack.onSuccess(mtopCompanyDetail);
                                }
                            }
                        }
                    } else { //check for system error
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getCompanyInfo called failed.");
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");

                        org.json.JSONObject errorDataJson = response.getDataJsonObject();

                        if (errorDataJson == null) { //if mtop return empty
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    ResourceUtil.getStringById("aliuser_network_error"));
                            return;
                        }

                        final int erorCode = errorDataJson.optInt("errorCode");
                        final String erorMsg = errorDataJson.optString("errorMessage");

                        if (erorMsg == null || erorCode == 0) {
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    convertMsg(response));
                            return;
                        }

                        onFailureCallback(commonCallBack, erorCode, erorMsg);
                    }

                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback, but event is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyInfo requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Only context and appkey are checked here. sessionId is passed as given to both the request
     * and the session registration.
     */
    public static void getVerifyToken(final Context context, final String sessionId, final String appkey ,final CNCommonCallBack<CnVerifyToken> commonCallBack) {

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }else if (appkey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }

        MtopCNVerifyTokenData mtopRequest = new MtopCNVerifyTokenData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setAppKey(appkey);
        mtopRequest.setNEED_ECODE(true);
        mtopRequest.setVERSION("1.1");

        // The Mtop instance is kept so the session can be registered on it before the business
        // request is built from it.
        Mtop mtop = CnmMtopHelper.instance(context);
        // The "milavan" key registered here is the same one given to setUserInfo below, so the two
        // strings must stay equal.
        mtop.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        MtopBusiness getVerifyTokenData = MtopBusiness.build(mtop, mtopRequest, CNSDKConfig.TTID);

        getVerifyTokenData.setUserInfo("milavan");
        getVerifyTokenData.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        getVerifyTokenData.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(getVerifyTokenData);
        // Unlike the other two requests, success and failure are told apart by which listener
        // method runs, so isApiSuccess is not checked.
        getVerifyTokenData.registerListener(new IRemoteListener() {

            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyToken callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback, but response is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                } else {

                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();

                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully,but responseJson is null.");

                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                    } else {
                        String dataJson = responseJson.optString("data");
                        // An empty or missing "data" field is reported as 186005 before any parse
                        // is attempted.
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully,but dataJson is null.");

                            onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        } else {
                            CnVerifyToken cnVerifyToken = JSONObject.parseObject(
                                    dataJson, CnVerifyToken.class);

                            if (cnVerifyToken == null) {
                                onFailureCallback(commonCallBack, 186013, "response content is null");
                            } else if (commonCallBack != null) {
                                commonCallBack.onSuccess(cnVerifyToken);
                            }
                        }
                    }
                }
            }


            // Error handling follows the other requests. A missing response gives 186003, and a
            // missing error body gives the response code with the network error string. Otherwise
            // the server's errorCode is used unless it is 0.
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getVerifyToken called failed.");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyToken callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback, but response is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                } else {
                    org.json.JSONObject errorDataJson = mtopResponse.getDataJsonObject();

                    if (errorDataJson == null) { //if mtop return empty
                        onFailureCallback(commonCallBack,
                                mtopResponse.getResponseCode(),
                                ResourceUtil.getStringById("aliuser_network_error"));
                        return;
                    }

                    final int erorCode = errorDataJson.optInt("errorCode");
                    final String erorMsg = errorDataJson.optString("errorMessage");

                    if (erorMsg == null || erorCode == 0) {
                        onFailureCallback(commonCallBack,
                                mtopResponse.getResponseCode(),
                                convertMsg(mtopResponse));
                        return;
                    }

                    onFailureCallback(commonCallBack, erorCode, erorMsg);
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyToken requesting");
        // startRequest returns at once; results arrive only through the listener registered above.
        getVerifyTokenData.startRequest();
    }
}
