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
import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.callback.CommonCallBack;
import com.milavan.cnloginsdk.network.requestData.CnAlipayInfoParseRequest;
import com.milavan.cnloginsdk.network.requestData.MtopCNAccountUpgradestrategyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthCheckData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthQRCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayQRCodeStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAvatarUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNChangeAuthAlipayData;
import com.milavan.cnloginsdk.network.requestData.MtopCNChangeBindAlipayData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckMobileData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckNameSame;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckTaoBaoIsBindData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCompanyListData;
import com.milavan.cnloginsdk.network.requestData.MtopCNFetchTaobaoTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNFullInfoData;
import com.milavan.cnloginsdk.network.requestData.MtopCNGetStsTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVTokenVerifyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVVerifyTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNLogoutData;
import com.milavan.cnloginsdk.network.requestData.MtopCNMobileOtherOwner;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestAplipayAuthUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestHealthyCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSelectAccountData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNServiceProtocolData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAccountStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAvatarData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateMobileData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUserInfoData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyResultData;
import com.milavan.cnloginsdk.network.requestData.MtopCNVerifyTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopMilavanCnmemberGetAlipayAuthUrlRequest;
import com.milavan.cnloginsdk.network.requestData.MtopMilavanCnmemberVerifyWithAlipayRequest;
import com.milavan.cnloginsdk.network.responseData.AlipayAuthorizeQRCodeDTO;
import com.milavan.cnloginsdk.network.responseData.AlipayQRCodeStatusDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnCheckNameSame;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnMobileCheck;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.network.responseData.CnPrivacyAndServiceUrl;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyResult;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.AvatarParam;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import java.util.ArrayList;
import java.util.List;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.intf.Mtop;
import org.json.JSONArray;
import org.json.JSONException;

/*
 *
 * 将使用mtop框架的各个请求放到该类中
 *
 */
public class MtopCNRequest {

    /**
     * Log tag used by the methods up to doSsoLogin; later methods pass the same text as a literal,
     * so changing TAG alone does not rename every log line.
     */
    private static final String TAG = "CnLoginSDK.MtopCNRequest";

    /**
     * Logs in with a sign-on token and reports a CnLoginInfo. The request carries VERSION "2.0",
     * the appKey and an ext JSON string holding device identifiers. The listener separates four
     * outcomes: a null event or response (186003), API success that still lacks usable data
     * (186004, 186005, 186013), a full success, and a server failure. For a server failure, error
     * code 201016 is handled specially before the failure callback fires.
     */
    public static void login(Context context, String havanaSsoToken, String appKey,
                             final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        // The checks run in order and each returns before any request object exists, so with both
        // context and token null only the context failure, code 186000, reaches the callback.
        if (context == null) {
            onFailureCallback(commonCallBack,186000,"请求参数context为空");
            TLogAdapter.e(TAG,"请求参数context为空");
            return;
        }
        // Only null is rejected here; an empty token passes the check and is sent to the server
        // unchanged.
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
        // The data object is filled completely before the builder is created from it, since build
        // reads its fields at that point.
        final MtopCNLoginData data = new MtopCNLoginData();
        data.setHavanaSsoToken(havanaSsoToken);
        data.setVERSION("2.0");
        data.setAppKey(appKey);
        HashMap<String, Object> map = new HashMap<>();
        // DeviceIdUtils is tried first; when it yields null or an empty string, TextUtils.isEmpty
        // routes to FileUtil.getEaDeviceId, and whatever that returns is sent as oaDeviceId
        // without a further check.
        String oaId = DeviceIdUtils.getDeviceId();
        if (TextUtils.isEmpty(oaId)) {
            oaId = FileUtil.getEaDeviceId();
        }
        com.alibaba.fastjson.JSONObject json = null;
        // The ext map holds exactly three keys: utdid, oaDeviceId and a fixed sdkVersion string.
        // HashMap gives no fixed key order, so the serialized text may list them in any order.
        map.put("utdid", CNLoginManager.getUtdid());
        map.put("oaDeviceId",oaId);
        map.put("sdkVersion", "2.5.0.1");
        // fastjson wraps the map, and toJSONString produces the text that is both logged and
        // attached with setExt; the map is not touched again after this.
        json = new com.alibaba.fastjson.JSONObject(map);
        TLogAdapter.w(TAG,json.toJSONString());
        data.setExt(json.toJSONString());
        // Unlike refresh and most other builder-based calls, which call instance(context) and pass
        // null to build, login passes TTID to both instance and build.
        MtopBuilder builder = CnmMtopHelper.instance(context, CNSDKConfig.TTID).
                build(data, CNSDKConfig.TTID);
        // Connection and socket timeouts share one value in milliseconds, read from the data
        // provider each time a request is made, so a change in the provider applies to the next
        // call.
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        // Adds the multi-language header to this request before the listener is attached and the
        // call started.
        MultiLanguageUtil.addMtopMultiLangHeader(builder);

        // Custom domains apply only when CNSDKConfig.isWihite() is true and WhiteList lists this
        // API name for the current domain language. getDomains must then return exactly three
        // strings, which go to setCustomDomain in order; any other result leaves the builder's
        // default domains in place.
        if (CNSDKConfig.isWihite()
                && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
            String domain[] = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (domain != null && domain.length==3) {
                TLogAdapter.w(TAG, "setCustomDomain");
                builder.setCustomDomain(domain[0], domain[1], domain[2]);
            }
        }

        // The listener is the only place results arrive; login itself returns as soon as
        // asyncRequest has been called.
        MtopCallback.MtopFinishListener listener = new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w(TAG,"login callback.");
                // A null event and an event without a response both end with code 186003; the
                // event check is outermost, so getMtopResponse is never called on a null event.
                if (mtopFinishEvent != null) {
                    if (mtopFinishEvent.getMtopResponse() == null) {
                        TLogAdapter.e(TAG,"login callback, but event is null.");
                        onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                    } else {
                        MtopResponse response = mtopFinishEvent.getMtopResponse();
                        TLogAdapter.w(TAG,response.toString());
                        // On API success the response JSON must exist (else 186004), its "data"
                        // member must be non-empty text (else 186005), and fastjson must produce
                        // an object (else 186013); each check returns before the next.
                        if (response.isApiSuccess()) {
                            TLogAdapter.w(TAG,"login callback successfully.");
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                TLogAdapter.e(TAG,"login callback successfully,but responseJson is null.");
                                onFailureCallback(commonCallBack, 186004,"mtop返回的reponseJson为空");
                                return;
                            }

                            // org.json's optString renders a nested object as its JSON text, so
                            // the whole data object is passed on to fastjson below; a missing key
                            // yields an empty string and so code 186005.
                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e(TAG,"login callback successfully,but dataJson is null.");
                                onFailureCallback(commonCallBack, 186005,"mtop返回的dataJson为空");
                                return;
                            }

                            // fastjson maps the data text onto CnLoginInfo by field name; fields
                            // absent from the text keep their defaults.
                            CnLoginInfo loginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                            if (loginInfo == null) {
                                onFailureCallback(commonCallBack, 186013, "response content is null");
                                return;
                            }
                            // Success is delivered directly on the listener's thread through
                            // commonCallBack.onSuccess, while every failure is posted through the
                            // handler in onFailureCallback; a null callback simply receives
                            // nothing.
                            if (commonCallBack!=null) {
                                commonCallBack.onSuccess(loginInfo);
                            }
                        } else {
                            // mtop调用失败
                            TLogAdapter.e(TAG,"mtop login called failed.");
                            TLogAdapter.e(TAG,"mtop refresh called failed.");
                            // A failed call with no response JSON reports the HTTP-level response
                            // code together with the aliuser_network_error string resource.
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                onFailureCallback(commonCallBack, response.getResponseCode(),
                                        ResourceUtil.getStringById("aliuser_network_error"));
                                return;
                            }
                            // optInt gives 0 when errorCode is absent or not numeric. For example,
                            // a body {"errorCode":201016,"errorMessage":"..."} yields 201016 here,
                            // while a body with no errorCode yields 0 and falls to the transport
                            // fallback below.
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMessage = responseJson.optString("errorMessage");
                            TLogAdapter.e(TAG,"errorCode : " + errorCode + " , errorMessage : " + errorMessage);
                            // For code 201016 the nested "data" object, or null when it is absent
                            // or not an object, is handed to ActivateAccount.parseUnactivatedUrl;
                            // the failure callback still runs afterwards through the normal
                            // checks.
                            if (errorCode == 201016) {
                                org.json.JSONObject unactObj = responseJson.optJSONObject("data");
                                ActivateAccount.parseUnactivatedUrl(unactObj);
                            }
                            // A zero errorCode means the server gave no usable code, so the
                            // transport response code and the message from convertMsg are used
                            // instead; otherwise the server's own code and message are reported.
                            if (errorMessage == null || errorCode == 0){
                                onFailureCallback(commonCallBack, response.getResponseCode(),convertMsg(response));
                                return;
                            }
                            onFailureCallback(commonCallBack, errorCode,errorMessage);
                        }
                    }
                } else {
                    // Same code and message as a null response, so callers cannot tell a missing
                    // event from a missing response.
                    TLogAdapter.e(TAG,"login callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003,"mtop返回的reponse为空");
                }
            }
        };
        // The listener is registered before asyncRequest starts the call.
        builder.addListener(listener);

        TLogAdapter.w(TAG,"login requesting");
        builder.asyncRequest();
    }

    /**
     * Exchanges a refresh token for a fresh CnLoginInfo. It validates the context, token and
     * appKey (codes 186000, 186001 and 186002) and sends only the token and appKey. It reuses
     * login's custom-domain rule and response handling. Unlike login, it has no special error code
     * and does not log the server's error code and message.
     */
    public static void refresh(Context context,String refreshToken,String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {

        if (context == null) {
            onFailureCallback(commonCallBack,186000,"请求参数context为空");
            TLogAdapter.e(TAG,"请求参数context为空");
            return;
        }
        // Only a null token is rejected; an empty string is sent as is.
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

        // No VERSION and no ext device data are set here, so the request keeps whatever defaults
        // MtopCNRefreshSidData carries.
        MtopCNRefreshSidData data = new MtopCNRefreshSidData();
        data.setRefreshToken(refreshToken);
        data.setAppKey(appKey);

        // Built with instance(context) and a null ttid in build, unlike login, which passes TTID
        // to both.
        MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(builder);

        // Same whitelist-and-three-domains rule as login, keyed on this request's API_NAME.
        if (CNSDKConfig.isWihite()
                && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
            String domain[] = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (domain != null && domain.length==3) {
                TLogAdapter.w(TAG, "setCustomDomain");
                builder.setCustomDomain(domain[0], domain[1], domain[2]);
            }
        }

        // Handles the same four outcomes as login's listener, and a successful result is likewise
        // delivered directly rather than posted through the handler.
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

                            // An absent or empty "data" member ends the call with 186005 even
                            // though the API reported success.
                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e(TAG,"refresh callback successfully,but dataJson is null.");
                                onFailureCallback(commonCallBack, 186005,"mtop返回的dataJson为空");
                                return;
                            }
                            // The refreshed session data arrives in the same CnLoginInfo shape
                            // that login returns.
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
                            // Without response JSON the HTTP response code is paired with the
                            // network-error string resource.
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                onFailureCallback(commonCallBack, response.getResponseCode(),
                                        ResourceUtil.getStringById("aliuser_network_error"));
                                return;
                            }
                            // Every server error goes straight to the checks below; no error code
                            // triggers extra handling as 201016 does in login.
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMessage = responseJson.optString("errorMessage");
                            // Example: errorCode 0 with any message falls back to the transport
                            // code and convertMsg's text; errorCode 1234 with a message reports
                            // 1234 and that message.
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
     * Signs in with an existing cnToken and reports a CnLoginInfo. Null context, token or appKey
     * fail with 186000, 186015 and 186002. The request uses VERSION "1.0". No custom-domain step
     * exists here, so the builder's default domains are always used, whatever isWihite reports.
     */
    public static void doSsoLogin(Context context, String cnToken, String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack,186000,"请求参数context为空");
            TLogAdapter.e(TAG,"请求参数context为空");
            return;
        }
        // Only null is rejected; an empty cnToken is sent to the server.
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

        // VERSION "1.0" is set explicitly here, while login sends "2.0" and refresh sets none.
        MtopCNSsoLoginData data = new MtopCNSsoLoginData();
        data.setVERSION("1.0");
        data.setAppKey(appKey);
        data.setCnToken(cnToken);

        // Plain builder from instance(context) with a null ttid; no session is registered on the
        // Mtop instance for this call.
        MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);

        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        // The listener follows login's layout: null checks first, then the API-success branch with
        // three content checks, then the server-error branch.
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

                            // Nested objects come back as JSON text from optString, and a missing
                            // key gives an empty string and code 186005.
                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e(TAG,"doSsoLogin callback successfully,but dataJson is null.");
                                onFailureCallback(commonCallBack, 186005,"mtop返回的dataJson为空");
                                return;
                            }
                            // Parsed into the same CnLoginInfo type that login and refresh return.
                            CnLoginInfo loginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                            if (loginInfo == null) {
                                onFailureCallback(commonCallBack, 186013, "response content is null");
                                return;
                            }
                            // Delivered directly on the listener thread, not through the handler
                            // used for failures.
                            if (commonCallBack!=null) {
                                commonCallBack.onSuccess(loginInfo);
                            }
                        } else {
                            // mtop调用失败
                            TLogAdapter.e(TAG,"mtop doSsoLogin called failed.");
                            // No response JSON means the HTTP response code with the network-error
                            // resource string.
                            org.json.JSONObject responseJson = response.getDataJsonObject();
                            if (responseJson==null) {
                                onFailureCallback(commonCallBack, response.getResponseCode(),
                                        ResourceUtil.getStringById("aliuser_network_error"));
                                return;
                            }
                            // The server's error code and message are logged before deciding which
                            // code to report.
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMessage = responseJson.optString("errorMessage");
                            TLogAdapter.e(TAG,"errorCode : " + errorCode + " , errorMessage : " + errorMessage);
                            // A zero code or absent message falls back to the response code and
                            // convertMsg; otherwise the server's values are reported.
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


    /**
     * Ends a server session and reports whether the server confirmed it as a Boolean. Null
     * context, sessionId or appKey fail with 186000, 186007 and 186002. It uses the plain builder
     * path and the usual whitelist domain rule, and the success branch reads "data" as a boolean
     * instead of parsing an object.
     */
    public static void logout(Context context, String sessionId, String appKey, final CNCommonCallBack<Boolean> commonCallBack) {

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // Only a null sessionId is rejected; an empty one is sent.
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
        // Only the session id and appKey are sent; no version or encoding flag is set.
        MtopCNLogoutData data = new MtopCNLogoutData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);

        // Built without registering a session on the Mtop instance, so the session travels only as
        // a request field.
        MtopBuilder builder = CnmMtopHelper.instance(context).build(data, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        // Both conditions must hold and getDomains must return exactly three entries before
        // setCustomDomain is called.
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

        // The listener returns early on a missing event or response and otherwise branches once on
        // isApiSuccess.
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "logout callback.");
                // One combined check: a null event short-circuits before getMtopResponse is
                // called, and both cases report 186003.
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "logout callback, but event is null.");
                    //错误回调
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                // On success only the response JSON itself is required; there is no "data"
                // presence check as in login.
                if (response.isApiSuccess()) {
                    //成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "logout callback successfully.");
                    // A missing response JSON still fails with 186004 even though the API reported
                    // success.
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "logout callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        return;
                    }
                    // optBoolean gives false when "data" is absent or not a boolean; it also
                    // accepts the strings "true" and "false". So a success response without data
                    // reports false instead of failing.
                    Boolean success = responseJson.optBoolean("data");
                    if (commonCallBack != null) {
                        // Success is delivered directly on the listener thread, not through the
                        // handler.
                        commonCallBack.onSuccess(success);
                    }

                } else {
                    //网络请求失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop logout called failed.");

                    // 接口api调用失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    // Reads the error payload; if it is absent, the HTTP response code and the
                    // network-error string are used.
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson != null) {
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        // The server's code is used only when it is non-zero and a message is
                        // present; otherwise the response code and convertMsg are used.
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
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "logout requesting");
        builder.asyncRequest();

    }

    /**
     * Switches the session to another employee record and reports the new CnLoginInfo. Context,
     * employeeId and appKey are checked, but sessionId is not. The path depends on
     * CNSDKConfig.isWihite(). When it is true, a plain MtopBuilder with optional custom domains is
     * used. When it is false, an MtopBusiness with a registered session, an encoded request and
     * VERSION "1.1" is used. Both paths parse the same response shape.
     */
    public static void switchCompany(Context context, final String sessionId, final Long employeeId, String appKey, final CNCommonCallBack<CnLoginInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // A null employeeId fails with 186008; the value is boxed, so any non-null Long, including
        // 0, passes.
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
        // The branch picks the transport: the builder path when isWihite is true, otherwise the
        // MtopBusiness path that carries the session through the registered user key.
        if (CNSDKConfig.isWihite()) {
            // Same three fields as the other branch, but without the encoding flag or version
            // override.
            final MtopCNSwitchCompanyData data = new MtopCNSwitchCompanyData();
            data.setSessionId(sessionId);
            data.setEmployeeId(employeeId);
            data.setAppKey(appKey);

            // No session is registered on the Mtop instance in this branch; the session id travels
            // only as a field.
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

            // Builder listener: a missing event or response gives 186003, and isApiSuccess decides
            // between parsing and error mapping.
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
                    // API success still needs response JSON (186004), a non-empty "data" (186005)
                    // and a parsed object (186013).
                    if (response.isApiSuccess()) {
                        //成功回调
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                        org.json.JSONObject responseJson = response.getDataJsonObject();
                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                            onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                            return;
                        }
                        // optString renders the nested object as JSON text for fastjson.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                            return;
                        }
                        // The switch result has the same CnLoginInfo shape as a login.
                        CnLoginInfo cnLoginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                        if (cnLoginInfo == null) {
                            onFailureCallback(commonCallBack, 186013, "response content is null");
                            return;
                        }
                        // Delivered directly on the listener thread.
                        if (commonCallBack != null) {
                            commonCallBack.onSuccess(cnLoginInfo);
                        }
                    } else {
                        //网络请求失败
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");

                        // 接口api调用失败
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                        // Server error payload first; without one, the HTTP response code and the
                        // network-error string are reported.
                        org.json.JSONObject responseJson = response.getDataJsonObject();
                        if (responseJson != null) {
                            int errorCode = responseJson.optInt("errorCode");
                            String errorMsg = responseJson.optString("errorMessage");
                            // Example: errorCode 0 falls to the response code and convertMsg; a
                            // non-zero code with a message is reported unchanged.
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
            // This branch sets NEED_ECODE to true and VERSION to "1.1", which the builder branch
            // leaves at their defaults.
            final MtopCNSwitchCompanyData data = new MtopCNSwitchCompanyData();
            data.setSessionId(sessionId);
            data.setEmployeeId(employeeId);
            data.setAppKey(appKey);
            data.setNEED_ECODE(true);
            data.setVERSION("1.1");
            // The same Mtop instance must be used for the session registration and for
            // MtopBusiness.build, so the request can see that session.
            Mtop mtop = CnmMtopHelper.instance(context);
            // The session is registered on the shared Mtop instance under the key "milavan".
            // setUserInfo below must name the same key, or the request will not carry this
            // session.
            mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());

            // MtopBusiness is built with TTID, unlike the builder branch, which passes null.
            MtopBusiness mtopBusiness = MtopBusiness.build(mtop, data, CNSDKConfig.TTID);
            mtopBusiness.setUserInfo("milavan");
            // The timeout and language header are set on the MtopBusiness itself; no custom-domain
            // step exists in this branch.
            mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
            mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
            MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
            // MtopBusiness chooses between onSuccess and onError, so onSuccess does not test
            // isApiSuccess itself.
            mtopBusiness.registerListener(new IRemoteListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                    // A null response here still produces 186003 rather than a success.
                    if (mtopResponse == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but response is null.");
                        //错误回调
                        onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                        return;
                    }

                    //成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");
                    // Same content checks as the builder branch: response JSON (186004), non-empty
                    // "data" (186005), parsed object (186013).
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
                    // Parsed into CnLoginInfo, the same type the builder branch produces.
                    CnLoginInfo cnLoginInfo = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                    if (cnLoginInfo == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    // Delivered directly on the listener thread, not posted through the handler.
                    if (commonCallBack != null) {
                        commonCallBack.onSuccess(cnLoginInfo);
                    }
                }

                // onError receives any failed call; a null response still maps to 186003.
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    //网络请求失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                    if (mtopResponse == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but response is null.");
                        //错误回调
                        onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                        return;
                    }
                    // 接口api调用失败
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    // Without error JSON the response code and the network-error string are
                    // reported; a zero code or absent message falls back to convertMsg.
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
            // MtopBusiness is started with startRequest, the counterpart of asyncRequest on the
            // builder path; the method returns at once.
            mtopBusiness.startRequest();
        }
    }


    /**
     * Fetches the user's profile as a CnUserInfo. Only context and appKey are checked; the
     * sessionId may be null and is still registered and sent. It always takes the MtopBusiness
     * path with an encoded request and VERSION "1.1", and custom domains may still apply through
     * the whitelist rule.
     */
    public static void getUserInfo(Context context, final String sessionId, String appKey, final CNCommonCallBack<CnUserInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // A null appKey fails with 186002 before any request state is touched.
        if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        // The session id is also sent as a request field, in addition to the multi-account
        // registration below.
        MtopCNUserInfoData data = new MtopCNUserInfoData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);
        // The encoding flag and version "1.1" go together on every MtopBusiness request in this
        // class that registers a session, except getFullInfo, which chooses them at runtime.
        data.setNEED_ECODE(true);
        data.setVERSION("1.1");
        // The shared instance returned here is the one the session is registered on and the one
        // MtopBusiness is built from.
        Mtop mtop = CnmMtopHelper.instance(context);
        // The session is registered under "milavan" before the request is built. setUserInfo on
        // the next lines must use that same key.
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());
        // Built with TTID; setUserInfo on the next line selects the registered session.
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // Here the custom domain is set on the MtopBusiness, after the timeouts and before the
        // language header.
        if (CNSDKConfig.isWihite()) {
            //接口走国别域名
            if (WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
                String[] domain = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
                if (domain != null && domain.length == 3) {
                    mtopBusiness.setCustomDomain(domain[0], domain[1], domain[2]);
                }
            }
        }

        // Adds the multi-language header to the MtopBusiness before the listener is registered.
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

        // onSuccess and onError are chosen by MtopBusiness; both guard against a null response
        // with 186003.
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
                // The response JSON must exist (186004) and hold a non-empty "data" (186005).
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
                // fastjson maps the data text onto CnUserInfo; a null result gives 186013.
                CnUserInfo cnUserInfo = JSONObject.parseObject(dataJson, CnUserInfo.class);
                if (cnUserInfo == null) {
                    onFailureCallback(commonCallBack, 186013, "response content is null");
                    return;
                }
                // Delivered directly on the listener thread.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnUserInfo);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                //网络请求失败
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getUserInfo called failed.");
                // A null response on the error path reports 186003 rather than a server code.
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getUserInfo callback, but response is null.");
                    //错误回调
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                // 接口api调用失败
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                // optInt gives 0 for a missing code, which sends the report to the response code
                // and convertMsg.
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
        // Starts the call; the method returns before any result.
        mtopBusiness.startRequest();
    }

    /**
     * Mtop requests that fetch the company list, a company's details and a verify
     * token, reporting their results or failures to the caller's callback.
     */

    public static void getCompanyList(final Context context, final String sessionId, final String appKey, final CNCommonCallBack<List<CnCompanyInfo>> commonCallBack) {
        // Context, sessionId and appKey are checked in an else-if chain, so only the first null is
        // reported. The request uses the plain builder with no custom-domain step and no
        // registered session.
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

        // Only the session id and appKey are sent.
        MtopCNCompanyListData mtopRequest = new MtopCNCompanyListData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setAppKey(appKey);
        // Plain builder with a null ttid.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest,null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // Branches on event presence first, then isApiSuccess, with nested else blocks in place of
        // early returns.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyList callback.");
                if (event != null && event.getMtopResponse() != null) {
                    MtopResponse response = event.getMtopResponse();

                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                    // On success "data" must be a JSON array, not an object.
                    if (response.isApiSuccess()) {//interface call success
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully.");
                        org.json.JSONObject responseJson = response.getDataJsonObject();

                        // A missing response JSON reports 186004.
                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but responseJson is null.");

                            onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
                        } else {
                            // optJSONArray returns null for a missing key and also for any value
                            // that is not an array, so an object or a string under "data" fails
                            // with 186005.
                            JSONArray dataJson = responseJson.optJSONArray("data");
                            if (dataJson == null) {
                                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback successfully,but dataJson is null.");

                                onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                            } else {
                                // The array is turned back into text with toString so fastjson can
                                // map each element onto CnCompanyInfo.
                                List<CnCompanyInfo> mtopCompanyDetail = JSONObject.parseArray(
                                        dataJson.toString(), CnCompanyInfo.class);
                                // A null list reports 186013; any non-null list, including an
                                // empty one, is delivered directly as the success value.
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

                        // Server error payload; when it is null the HTTP response code and the
                        // network-error string are used.
                        org.json.JSONObject errorDataJson = response.getDataJsonObject();

                        if (errorDataJson == null) { //if mtop return empty
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    ResourceUtil.getStringById("aliuser_network_error"));
                            return;
                        }

                        // optInt yields 0 for a missing code.
                        final int erorCode = errorDataJson.optInt("errorCode");
                        final String erorMsg = errorDataJson.optString("errorMessage");

                        // A zero code or absent message means the response code and convertMsg are
                        // reported.
                        if (erorMsg == null || erorCode == 0) {
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    convertMsg(response));
                            return;
                        }

                        // Otherwise the server's own code and message go to the callback.
                        onFailureCallback(commonCallBack,erorCode,erorMsg);
                    }

                } else {
                    // A null event or response reports 186003.
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyList callback, but event is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyList requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Fetches one employee record's company details as a CnCompanyInfo. It sends a
     * MtopCNSwitchCompanyData with the same three fields that switchCompany and
     * internalSwitchCompany send. The response is parsed as CnCompanyInfo instead of CnLoginInfo.
     * Context, sessionId, employeeId and appKey are all required, and the first null found is
     * reported.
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

        // The request object type is the one switchCompany uses, not a separate company-detail
        // type.
        MtopCNSwitchCompanyData mtopRequest = new MtopCNSwitchCompanyData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setEmployeeId(employeeId);
        mtopRequest.setAppKey(appKey);
        // Builder path with a null ttid; no session is registered.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mtopRequest,null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // Whitelisted APIs get the three configured domains; any other length from getDomains
        // leaves the defaults.
        if(CNSDKConfig.isWihite() && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(),mtopRequest.API_NAME)){
            String[] domains = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if(domains != null && domains.length == 3) {
                mtopBuilder.setCustomDomain(domains[0],domains[1],domains[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // The listener reports 186003 for a missing event or response and otherwise branches on
        // isApiSuccess.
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
                            // The nested object comes back as JSON text; an empty result gives
                            // 186005.
                            String dataJson = responseJson.optString("data");
                            if (TextUtils.isEmpty(dataJson)) {
                                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback successfully,but dataJson is null.");

                                onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                            } else {
                                // The data text is mapped onto CnCompanyInfo by field name.
                                CnCompanyInfo mtopCompanyDetail = JSONObject.parseObject(
                                        dataJson, CnCompanyInfo.class);

                                // A null object gives 186013; otherwise it is delivered directly
                                // on the listener thread.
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

                        // Without error JSON the HTTP response code and the network-error string
                        // are used.
                        org.json.JSONObject errorDataJson = response.getDataJsonObject();

                        if (errorDataJson == null) { //if mtop return empty
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    ResourceUtil.getStringById("aliuser_network_error"));
                            return;
                        }

                        // The error code defaults to 0 when missing, which triggers the convertMsg
                        // fallback below.
                        final int erorCode = errorDataJson.optInt("errorCode");
                        final String erorMsg = errorDataJson.optString("errorMessage");

                        // Example: {"errorMessage":"x"} without errorCode reports the response
                        // code with convertMsg's text, not "x".
                        if (erorMsg == null || erorCode == 0) {
                            onFailureCallback(commonCallBack,
                                    response.getResponseCode(),
                                    convertMsg(response));
                            return;
                        }

                        onFailureCallback(commonCallBack, erorCode, erorMsg);
                    }

                } else {
                    // A null event or response reports 186003.
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCompanyInfo callback, but event is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCompanyInfo requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Fetches a verification token as a CnVerifyToken. Only context and appKey are checked, in an
     * else-if chain. It takes the MtopBusiness path with a registered session, an encoded request
     * and VERSION "1.1". The listener's success side uses nested else blocks, while the error side
     * returns early.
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

        // The session id is sent as a field and, below, also registered for the user key.
        MtopCNVerifyTokenData mtopRequest = new MtopCNVerifyTokenData();
        mtopRequest.setSessionId(sessionId);
        mtopRequest.setAppKey(appkey);
        mtopRequest.setNEED_ECODE(true);
        mtopRequest.setVERSION("1.1");

        // The same instance is used for the registration and for the build.
        Mtop mtop = CnmMtopHelper.instance(context);
        // The "milavan" key registered here is the same one given to setUserInfo below, so the two
        // strings must stay equal.
        mtop.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        // MtopBusiness built with TTID; setUserInfo selects the session registered just above.
        MtopBusiness getVerifyTokenData = MtopBusiness.build(mtop, mtopRequest, CNSDKConfig.TTID);

        getVerifyTokenData.setUserInfo("milavan");
        getVerifyTokenData.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        getVerifyTokenData.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        MultiLanguageUtil.addMtopMultiLangHeader(getVerifyTokenData);
        // The two callback methods carry no @Override but still implement IRemoteListener by
        // signature.
        getVerifyTokenData.registerListener(new IRemoteListener() {

            // A null response gives 186003; otherwise the response JSON (186004), a non-empty
            // "data" (186005) and a parsed object (186013) are required in turn.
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
                        // optString gives the data object as JSON text.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback successfully,but dataJson is null.");

                            onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                        } else {
                            // Mapped onto CnVerifyToken; a non-null result is delivered directly
                            // on the listener thread.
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


            // onError checks for a null response first and reports 186003.
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getVerifyToken called failed.");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getVerifyToken callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyToken callback, but response is null.");

                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                } else {
                    org.json.JSONObject errorDataJson = mtopResponse.getDataJsonObject();

                    // Without error JSON the HTTP response code and the network-error string are
                    // reported.
                    if (errorDataJson == null) { //if mtop return empty
                        onFailureCallback(commonCallBack,
                                mtopResponse.getResponseCode(),
                                ResourceUtil.getStringById("aliuser_network_error"));
                        return;
                    }

                    // Server code and message; a zero code or absent message falls back to the
                    // response code and convertMsg.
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
        // Starts the call; results arrive only through the listener.
        getVerifyTokenData.startRequest();
    }


    /**
     * Requests a CnStsTokenConstant for uploading a named file. Context, appKey and fileName are
     * required (186000, 186002, 186009); the sessionId is not checked. It uses the MtopBusiness
     * path with a registered session, an encoded request and VERSION "1.1".
     */
    public static void getStsToken(final Context context, String sessionId, String appKey, String fileName,
                                   final CNCommonCallBack<CnStsTokenConstant> commonCallBack) {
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
        // Only null is rejected; an empty file name is sent.
        if (fileName == null) {
            onFailureCallback(commonCallBack, 186009, "请求参数fileName为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数fileName为空");
            return;
        }

        // The file name travels with the session id and appKey in the same request object.
        MtopCNGetStsTokenData data = new MtopCNGetStsTokenData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);
        data.setFileName(fileName);
        data.setNEED_ECODE(true);
        data.setVERSION("1.1");

        // The instance used for the session registration is the one passed to MtopBusiness.build.
        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // The session is registered under "milavan", the same name passed to setUserInfo below.
        // The account id is turned into a string by concatenating it with "". Keep the two names
        // equal in every request here.
        mtopInstance.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // onSuccess is chosen by MtopBusiness; it still guards against a null response with
        // 186003.
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo outDo, Object realCallback) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getStsToken callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getStsToken callback, but response is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully.");
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004,
                            "mtop返回的reponseJson为空");
                    return;
                }
                // A missing or empty "data" gives 186005.
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }

                // fastjson maps the data text onto CnStsTokenConstant; a null result gives 186013.
                CnStsTokenConstant cnData = JSONObject.parseObject(dataJson, CnStsTokenConstant.class);
                if (cnData == null) {
                    onFailureCallback(commonCallBack, 186013,
                            "response content is null");
                    return;
                }

                // Success is delivered directly, not posted.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnData);
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object realCallback) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getStsToken called failed.");
                // A null response on the error side also gives 186003.
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getStsToken callback, but response is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }
                // optInt defaults to 0 when the code is missing.
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                // A non-zero code with a message reports the server's values; otherwise the
                // response code and convertMsg are used.
                if (errorMsg != null && errorCode != 0) {
                    onFailureCallback(commonCallBack, errorCode, errorMsg);
                } else {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getStsToken requesting");
        // Starts the request; the method returns immediately.
        mtopBusiness.startRequest();

    }

    /**
     * Records a previously named file as the user's avatar and reports the server's boolean.
     * avatarParam must be non-null because its activity is read first, and that activity serves as
     * the context. appKey and fileName are required; the sessionId is not checked. It uses the
     * MtopBusiness path with a registered session, an encoded request and VERSION "1.1".
     */
    public static void updateAvatar(final AvatarParam avatarParam, String sessionId, String appKey, String fileName,
                                    final CNCommonCallBack<Boolean> commonCallBack) {
        // A null activity is reported with the context code 186000.
        if (avatarParam.getActivity() == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数appkey为空");
            return;
        }
        if (fileName == null) {
            onFailureCallback(commonCallBack, 186009, "请求参数fileName为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数fileName为空");
            return;
        }

        // Same field set as getStsToken: session id, appKey and file name.
        MtopCNUpdateAvatarData data = new MtopCNUpdateAvatarData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);
        data.setFileName(fileName);
        data.setNEED_ECODE(true);
        data.setVERSION("1.1");

        // The Mtop instance comes from the activity inside avatarParam.
        Mtop mtopInstance = CnmMtopHelper.instance(avatarParam.getActivity());
        mtopInstance.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo outDo, Object realCallback) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAvatar callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "updateAvatar callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAvatar callback successfully.");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "updateAvatar callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004,
                            "mtop返回的reponseJson为空");
                    return;
                }

                // optBoolean gives false when "data" is absent or not a boolean, so success
                // without data reports false.
                Boolean cnData = responseJson.optBoolean("data");
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnData);
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object realCallback) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop updateAvatar called failed.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "updateAvatar callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                // Without error JSON the HTTP response code and the network-error string are used;
                // otherwise a non-zero code with a message wins over convertMsg.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                if (errorMsg != null && errorCode != 0) {
                    onFailureCallback(commonCallBack, errorCode, errorMsg);
                } else {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAvatar requesting");
        mtopBusiness.startRequest();

    }

    /**
     * Fetches the user record, the employee list and the current employee id in one call and
     * combines them into a CnFullInfo. Only context and akey are checked. The encoding flag and
     * version are chosen at runtime rather than fixed. Custom domains apply under the usual
     * whitelist rule, and the combined result is built even when the inner JSON cannot be parsed.
     */
    public static void getFullInfo(final Context context, String sessionId, String akey, boolean needEcode,
                                   final CNCommonCallBack<CnFullInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // A null key fails with 186002; unlike the other checks, this one writes no log line.
        if (akey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            return;
        }
        // isWihite overrides needEcode. For example, isWihite false with needEcode true sends
        // NEED_ECODE true and VERSION "1.1"; isWihite true sends false and "1.0" whatever
        // needEcode is. needEcode false alone also gives false and "1.0".
        String apiVersion;
        boolean isNeedEcode;
        if (CNSDKConfig.isWihite()) {
            isNeedEcode = false;
            apiVersion = "1.0";
        } else if (needEcode) {
            isNeedEcode = true;
            apiVersion = "1.1";
        } else {
            isNeedEcode = false;
            apiVersion = "1.0";
        }

        // The choices made above are applied to the request here.
        MtopCNFullInfoData data = new MtopCNFullInfoData();
        data.setSessionId(sessionId);
        data.setAppKey(akey);
        data.setNEED_ECODE(isNeedEcode);
        data.setVERSION(apiVersion);

        // The session is registered on this instance under the same user key that setUserInfo
        // selects two lines later.
        Mtop mtopInstance = CnmMtopHelper.instance(context);
        mtopInstance.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        // Declared final but only used before startRequest.
        final MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        // Whitelisted international APIs are sent to the domains configured for the domain language.
        if (CNSDKConfig.isWihite() && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
            // Domains are used only when getDomains returns exactly three entries.
            String[] domainArray = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (domainArray != null && domainArray.length == 3) {
                mtopBusiness.setCustomDomain(domainArray[0], domainArray[1], domainArray[2]);
            }
        }

        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // onSuccess guards against a null response, then requires response JSON (186004) and a
        // non-empty "data" (186005).
        mtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo outDo, Object realCallback) {
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully.");
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004,
                            "mtop返回的reponseJson为空");
                    return;
                }
                // optString renders the data object as JSON text for the inner parse.
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }

                // A data value that is not a JSON object only logs; contentObject stays null and
                // the method continues.
                org.json.JSONObject contentObject = null;
                try {
                    contentObject = new org.json.JSONObject(dataJson);
                } catch (JSONException e) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but parse json error.");
                }
                // These defaults, null, null and 0, are what reach CnFullInfo when the inner
                // object could not be parsed.
                String userInfoJson = null;
                String companyInfoJson = null;
                long employeeId = 0;
                // Three members are read: cnAccountWLUserInfo, cnAccountWLEmployeeInfos and
                // employeeId. optString gives an empty string and optLong gives 0 for a missing
                // member.
                if (contentObject != null) {
                    userInfoJson = contentObject.optString("cnAccountWLUserInfo");
                    companyInfoJson = contentObject.optString("cnAccountWLEmployeeInfos");
                    employeeId = contentObject.optLong("employeeId");
                }
                //parse user json
                CnUserInfo cnUserInfo = JSONObject.parseObject(userInfoJson, CnUserInfo.class);

                //parse company json
                List<CnCompanyInfo> cnCompanyInfos = JSONObject.parseArray(companyInfoJson,
                        CnCompanyInfo.class);

                // The result is assembled by hand from the three parsed parts rather than parsed
                // in one step.
                CnFullInfo cnFullInfo = new CnFullInfo();
                cnFullInfo.setCnUserInfo(cnUserInfo);
                cnFullInfo.setCnCompanyInfos(cnCompanyInfos);
                cnFullInfo.setEmployeeId(employeeId);

                // Success is reported even when the parts are empty or null, and it is delivered
                // directly rather than posted.
                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnFullInfo);
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object realCallback) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getFullInfo called failed.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }
                // The full response is logged before the error mapping.
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                // Unlike most methods, a missing error JSON here reports convertMsg's text rather
                // than the network-error string.
                if (responseJson == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
                    return;
                }

                // A non-zero code with a message reports the server's values; otherwise the
                // response code and convertMsg are used.
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                if (errorMsg != null && errorCode != 0) {
                    onFailureCallback(commonCallBack, errorCode, errorMsg);
                } else {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
                }
            }

        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getFullInfo requesting");
        mtopBusiness.startRequest();

    }

    /**
     * @purpose Mtop请求接口
     */

    /**
     * 获取用户头像
     *
     * @param context
     * @param sessionId 后台返回的sessionId
     * @param appKey
     */
    public static void getAvatarUrl(Context context, String sessionId, String appKey,
                                    CNCommonCallBack<CnAvatarUrl> commonCallBack) {
        // Fetches the avatar address as a CnAvatarUrl. Context and appKey are checked, but the
        // sessionId is not. It uses the MtopBusiness path with a registered session, an encoded
        // request and VERSION "1.1", and no custom-domain step.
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

        // Session id, appKey, encoding flag and version are set before the build.
        MtopCNAvatarUrlData mtopCNAvatarUrlData = new MtopCNAvatarUrlData();
        mtopCNAvatarUrlData.setSessionId(sessionId);
        mtopCNAvatarUrlData.setAppKey(appKey);
        mtopCNAvatarUrlData.setNEED_ECODE(true);
        mtopCNAvatarUrlData.setVERSION("1.1");
        // Registers the session on the shared instance, then builds the MtopBusiness from it;
        // setUserInfo on the following line picks that session.
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNAvatarUrlData, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        //添加multi_lang的Mtop请求头
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // MtopBusiness selects onSuccess or onError; both treat a null response as 186003.
        mtopBusiness.registerListener(new IRemoteListener() {

            @Override
            public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback.");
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
                // The data must be non-empty text, or 186005 is reported.
                String content = responseJson.optString("data");
                if(TextUtils.isEmpty(content)){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAvatarUrl callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack,
                            186005,
                            "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                // fastjson maps the data onto CnAvatarUrl; a null result gives 186013, and any
                // other result is delivered directly.
                CnAvatarUrl cnAvatarUrl = JSONObject.parseObject(content, CnAvatarUrl.class);
                if(cnAvatarUrl == null){
                    onFailureCallback(commonCallBack,
                            186013,
                            "response content is null");
                    return;
                }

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

                // Without error JSON the HTTP response code and the network-error string are
                // reported.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if(responseJson == null){
                    onFailureCallback(commonCallBack,
                            mtopResponse.getResponseCode(),
                            ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                // Here the fallback condition comes first: a zero code or absent message uses the
                // response code and convertMsg.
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
        // Fetches the real-name verification state for the session as a CnVerifyResult. It follows
        // getAvatarUrl's flow exactly: context and appKey are checked, then an MtopBusiness call
        // with a registered session, an encoded request and VERSION "1.1".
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

        // Session id and appKey are also sent as request fields.
        MtopCNVerifyResultData mtopCNVerifyResultData = new MtopCNVerifyResultData();
        mtopCNVerifyResultData.setSessionId(sessionId);
        mtopCNVerifyResultData.setAppKey(appKey);
        mtopCNVerifyResultData.setNEED_ECODE(true);
        mtopCNVerifyResultData.setVERSION("1.1");
        // The shared instance is used for both the registration and the build.
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sessionId, "" + CNSessionManager.getInstance().getCnAccountId());
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopCNVerifyResultData, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        //添加multi_lang的Mtop请求头
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // Both callback methods treat a null response as 186003 before reading anything.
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
                // The data must be non-empty, or 186005 is reported.
                String content = responseJson.optString("data");
                if(TextUtils.isEmpty(content)){
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getVerifyResult callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack,
                            186005,
                            "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                // Parsed into CnVerifyResult; a null result gives 186013, and any other result is
                // delivered directly.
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

                // Without error JSON, the response code and the network-error string are reported.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if(responseJson == null){
                    onFailureCallback(commonCallBack,
                            mtopResponse.getResponseCode(),
                            ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                // A zero code or absent message falls back to the response code and convertMsg.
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
        // Fetches the privacy-policy and service-agreement addresses and versions for a language.
        // Only context is checked; lang may be null and is sent as is. It uses a plain builder
        // with no session and no custom domain. The result is assembled by hand from two nested
        // objects.
        if(context == null){
            onFailureCallback(commonCallBack,
                    186000,
                    "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        // The language code is the only request field.
        MtopCNServiceProtocolData mtopCNServiceProtocolData = new MtopCNServiceProtocolData();
        mtopCNServiceProtocolData.setLang(lang);
        Mtop mtop = CnmMtopHelper.instance(context);
        // Although named mtopBusiness, this is a plain MtopBuilder built straight from the Mtop
        // instance with a null ttid.
        MtopBuilder mtopBusiness = mtop.build(mtopCNServiceProtocolData, null);
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // The listener branches on event presence, then on isApiSuccess.
        mtopBusiness.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback.");
                if(mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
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

                        // The data must be non-empty text, or 186005 is reported.
                        String content = responseJson.optString("data");
                        if(TextUtils.isEmpty(content)){
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack,
                                    186005,
                                    "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            return;
                        }
                        // The four values start as null and are filled only if both nested objects
                        // are present.
                        String privacyUrl = null;
                        String privacyVersion = null;
                        String serviceUrl = null;
                        String serviceVersion = null;
                        try {
                            // Constructing an org.json object from text that is not a JSON object
                            // throws JSONException, which is reported as 186014.
                            org.json.JSONObject jsonObject = new org.json.JSONObject(content);
                            // getJSONObject throws when privacyPolicyInfo or serviceAgreementInfo
                            // is missing or not an object, so both are required; either gap also
                            // ends in 186014.
                            org.json.JSONObject privacyJson = jsonObject.getJSONObject("privacyPolicyInfo");
                            org.json.JSONObject serviceJson = jsonObject.getJSONObject("serviceAgreementInfo");
                            if (privacyJson != null) {
                                // optString gives empty strings for a missing url or version
                                // inside an object that is present.
                                privacyUrl = privacyJson.optString("url");
                                privacyVersion = privacyJson.optString("version");
                            }
                            if (serviceJson != null) {
                                serviceUrl = serviceJson.optString("url");
                                serviceVersion = serviceJson.optString("version");
                            }
                        }catch (JSONException e){
                            // Any parse or lookup failure above returns here, and no partial
                            // result is delivered.
                            onFailureCallback(commonCallBack,
                                    186014,
                                    "mtop\u8fd4\u56de\u7684dataJson\u8f6cJSONObject\u5f02\u5e38");
                            return;
                        }
                        // Built from the four extracted strings and delivered directly on the
                        // listener thread.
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
                        // Without error JSON the HTTP response code and the network-error string
                        // are used; otherwise a non-zero code with a message is reported as given.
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
                    // A null event or response reports 186003.
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl callback, but event is null.");
                    onFailureCallback(commonCallBack,
                            186003,
                            "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getPrivacyAndSeriveUrl requesting");
        mtopBusiness.asyncRequest();
    }


    /**
     * 切换公司
     *
     * @param context
     * @param sessionId
     * @param employeeId
     * @param appKey
     * @param commonCallBack
     */
    public static void internalSwitchCompany(final Context context, final String sessionId, final Long employeeId, final String appKey, final
                                           CNCommonCallBack<CnLoginInfo> commonCallBack) {
        // Switches to another employee record through the plain builder in every case. This is the
        // same request as switchCompany's whitelist branch, but sessionId is checked too. Context,
        // sessionId, employeeId and appKey must be non-null, and they are checked in that order.
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        if (employeeId == null) {
            onFailureCallback(commonCallBack, 186008, "\u8bf7\u6c42\u53c2\u6570employeeId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570employeeId\u4e3a\u7a7a");
            return;
        }
        if (appKey == null) {
            onFailureCallback(commonCallBack, 186002, "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570appkey\u4e3a\u7a7a");
            return;
        }

        // Same three fields as switchCompany, without the encoding flag or version override.
        MtopCNSwitchCompanyData request = new MtopCNSwitchCompanyData();
        request.setSessionId(sessionId);
        request.setEmployeeId(employeeId);
        request.setAppKey(appKey);

        // Builder from instance(context) with a null ttid; no session is registered.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // Whitelisted APIs with exactly three configured domains get setCustomDomain; otherwise
        // the defaults stay.
        if (CNSDKConfig.isWihite() && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), request.API_NAME)) {
            String[] strs = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (strs != null && strs.length == 3) {
                mtopBuilder.setCustomDomain(strs[0], strs[1], strs[2]);
            }
        }
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // The logs use the switchCompany wording, so log lines from the two methods look alike.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }

                MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");

                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }

                    // A missing or empty "data" gives 186005.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }
                     // Parsed into CnLoginInfo, the same shape switchCompany returns.
                     CnLoginInfo responseData = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                     if (responseData == null) {
                         onFailureCallback(commonCallBack, 186013, "response content is null");
                         return;
                     }
                     // Delivered directly on the listener thread.
                     if (commonCallBack != null) {
                         commonCallBack.onSuccess(responseData);
                     }
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    // Without error JSON the HTTP response code and the network-error string are
                    // reported.
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String des = responseJson.optString("errorMessage");

                    // A non-zero code with a message reports the server's values; otherwise the
                    // response code and convertMsg are used.
                    if (des != null && errorCode != 0) {
                        onFailureCallback(commonCallBack, errorCode, des);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    }

                }
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
        mtopBuilder.asyncRequest();
    }


    /**
     * 查询账号升级策略
     * @param commonCallBack
     */
    public static void getAccountUpgradeStrategy(final Context context, final String sessionId, final CNCommonCallBack<CnAccountUpgradeStrategyDTO>
            commonCallBack) {
        // Fetches the account-upgrade strategy as a CnAccountUpgradeStrategyDTO. Context and
        // sessionId are required; no appKey is sent. It uses a plain builder with no custom
        // domain. Unlike the earlier methods, success is posted through onSuccessCallback.
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        // A null sessionId fails with 186007; an empty one is sent.
        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        // The session id is the only field set on the request.
        MtopCNAccountUpgradestrategyData request = new MtopCNAccountUpgradestrategyData();
        request.setSessionId(sessionId);

        // Builder path with a null ttid; the session is not registered on the Mtop instance.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        // Outcomes: a missing event or response gives 186003; on success, 186004, 186005 or 186013
        // for missing content; otherwise the error mapping.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }

                MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully.");

                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }

                    // optString gives the nested object as JSON text; empty gives 186005.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }

                    // fastjson maps the text onto CnAccountUpgradeStrategyDTO; null gives 186013.
                    CnAccountUpgradeStrategyDTO responseData = JSONObject.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                    if (responseData == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    // Posted through the handler, so the callback runs only when
                    // CNSDKConfig.getHander() is non-null.
                    onSuccessCallback(commonCallBack, responseData);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getAccountUpgradeStrategy called failed.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    // Without error JSON this method reports convertMsg's text, not the
                    // network-error string.
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    // A non-zero code with a message reports the server's values; otherwise the
                    // response code and convertMsg are used.
                    int errorCode = responseJson.optInt("errorCode");
                    String des = responseJson.optString("errorMessage");

                    if (des != null && errorCode != 0) {
                        onFailureCallback(commonCallBack, errorCode, des);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    }
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy requesting");
        mtopBuilder.asyncRequest();
    }


    /**
     * 查询支付宝授权信息
     * @param authCode 支付宝使用的authcode
     * @param commonCallBack
     */
    public static void getCheckAlipayAuth(final String authCode, final CNCommonCallBack<CnAlipayAuthDTO> commonCallBack) {
        // Checks an authorization code and reports the linked accounts and names as a
        // CnAlipayAuthDTO. The context and session id come from CNSessionManager, not from
        // parameters, and either being null fails early. The authCode itself is not checked. It
        // uses a plain builder without a registered session.
        Context context = CNSessionManager.getInstance().getContext();
        String sessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        if (sessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        // The session id and authCode are the only request fields.
        MtopCNAlipayAuthCheckData request = new MtopCNAlipayAuthCheckData();
        request.setSessionId(sessionId);
        request.setAuthCode(authCode);

        // Builder path with a null ttid and no custom-domain step.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }

                MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth callback successfully.");

                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }

                    // The data must be non-empty, or 186005 is reported.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }
                    // The data is parsed with org.json so individual members can be read; text
                    // that is not a JSON object gives 186014.
                    org.json.JSONObject jsonObject;
                    try {
                        jsonObject = new org.json.JSONObject(dataJson);
                    } catch (JSONException e) {
                        onFailureCallback(commonCallBack, 186014, "mtop\u8fd4\u56de\u7684dataJson\u8f6cJSONObject\u5f02\u5e38");
                        return;
                    }
                    // optString gives an empty string for each missing member; "accounts" is taken
                    // as raw JSON text for the list parse below.
                    String accounts = jsonObject.optString("accounts");
                    String alipayAccount = jsonObject.optString("alipayAccount");
                    String status = jsonObject.optString("status");
                    String employeeName = jsonObject.optString("employeeName");
                    String realName = jsonObject.optString("realName");
                    // fastjson maps the accounts array text onto CnAccountsInfo elements.
                    List<CnAccountsInfo> cnAccountInfoList = JSONObject.parseArray(accounts,
                            CnAccountsInfo.class);

                    // The result is assembled by hand from the five extracted values.
                    CnAlipayAuthDTO responseData = new CnAlipayAuthDTO();  //解析后封装
                    responseData.setAlipayAccount(alipayAccount);
                    responseData.setStatus(status);
                    responseData.setEmployeeName(employeeName);
                    responseData.setRealName(realName);
                    responseData.setAccountsInfo((ArrayList)cnAccountInfoList);

                    CnAccountUpgradeStrategyDTO data = JSONObject.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                    if (data == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    // Posted through the handler, so nothing is delivered when that handler is
                    // null.
                    onSuccessCallback(commonCallBack, responseData);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getCheckAlipayAuth called failed.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    // Without error JSON, convertMsg's text is reported with the HTTP response
                    // code.
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String des = responseJson.optString("errorMessage");

                    if (des != null && errorCode != 0) {
                        onFailureCallback(commonCallBack, errorCode, des);
                    } else {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    }
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 已绑定淘宝账号信息查询
     *
     * @param cnAccountBindTypeEnum 绑定账号类型
     */
    public static void queryBindedTaobaoInfo(CnAccountBindTypeEnum cnAccountBindTypeEnum,
                                          final CNCommonCallBack<CnAccountBindInfoDTO> commonCallBack) {
        // Looks up which account is bound for a given bind type and reports a
        // CnAccountBindInfoDTO. The context comes from CNSessionManager and is the only thing
        // checked; the session id is registered even when null. Empty data counts as success and
        // yields an empty DTO instead of a failure.
        Context context = CNSessionManager.getInstance().getContext();
        String sessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }

        //查询账号类型, 默认是PERSONAL_ACCOUNT
        CnAccountBindTypeEnum bindType = cnAccountBindTypeEnum == null ?
                CnAccountBindTypeEnum.PERSONAL_ACCOUNT :
                cnAccountBindTypeEnum;

        //API入参构造
        MtopCNCheckTaoBaoIsBindData request = new MtopCNCheckTaoBaoIsBindData();
        // A null bind type falls back to PERSONAL_ACCOUNT, so getVal then supplies that constant's
        // value.
        request.setBindType(bindType.getVal());

        // 构造MTOP请求
        request.setVERSION("1.1");
        // Encoded request with VERSION "1.1", the same pair most session-registering calls use.
        request.setNEED_ECODE(true);
        // The session is registered on this instance before the MtopBusiness is built from it.
        Mtop mtop = CnmMtopHelper.instance(context);

        // The session is registered under the user key "milavan". Concatenating with "" turns the
        // account id into its text form.
        mtop.registerMultiAccountSession("milavan", sessionId, (CNSessionManager.getInstance().getCnAccountId() + ""));
        // Built with TTID; setUserInfo on the next line selects the registered session.
        MtopBusiness milaVanMtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
        milaVanMtopBusiness.setUserInfo("milavan");
        milaVanMtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        milaVanMtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(milaVanMtopBusiness);
        // onSuccess and onError are chosen by MtopBusiness; neither has a null-response branch
        // here.
        milaVanMtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int businessID, MtopResponse mtopResponse, BaseOutDo data, Object requestContext) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onSuccess");
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkTaoBaoIsBind callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }

                // An empty or missing "data" skips the parse and leaves responseData null.
                String dataJson = responseJson.optString("data");
                CnAccountBindInfoDTO responseData = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    responseData = JSON.parseObject(dataJson, CnAccountBindInfoDTO.class);
                }
                // 没有结果也当成功处理，返回一个空的实例
                if (responseData == null) {
                    // With nothing parsed, a new empty CnAccountBindInfoDTO is reported as
                    // success, so callers must read its fields to tell "not bound" from bound.
                    responseData = new CnAccountBindInfoDTO();
                }
                // Posted through the handler.
                onSuccessCallback(commonCallBack, responseData);
            }

            @Override
            public void onError(int businessID, MtopResponse mtopResponse, Object requestContext) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onError");
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    // Without error JSON, convertMsg's text is reported with the response code.
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    return;
                }
                int errorCode = responseJson.optInt("errorCode");
                String des = responseJson.optString("errorMessage");

                // A non-zero code with a message is reported as given; otherwise the response code
                // and convertMsg are used.
                if (des != null && errorCode != 0) {
                    onFailureCallback(commonCallBack, errorCode, des);
                } else {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                }
            }
        });
        // 发起请求
        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|requesting");
        // Starts the call; the method returns at once.
        milaVanMtopBusiness.startRequest();
    }


    /**
     * Checks the session's mobile number and reports a CnMobileCheck. The context and session id
     * come from CNSessionManager; either being null fails with 186000 or 186007. It uses a plain
     * builder without a registered session, and success is posted through the handler.
     */
    public static void getMobileCheck(final CNCommonCallBack<CnMobileCheck> commonCallBack) {
        Context context = CNSessionManager.getInstance().getContext();
        String cnSid = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            String errorMsg = "请求参数context为空";
            onFailureCallback(commonCallBack, 186000, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // Only null is rejected; an empty session id is sent.
        if (cnSid == null) {
            String errorMsg = "请求参数sessionId为空";
            onFailureCallback(commonCallBack, 186007, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // The session id is the only request field.
        MtopCNCheckMobileData mobileData = new MtopCNCheckMobileData();
        mobileData.setSessionId(cnSid);
        // Builder with a null ttid and no custom-domain step.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mobileData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        // A missing event or response gives 186003; then isApiSuccess chooses between parsing and
        // error mapping.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getMobileCheck callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback, but event is null.");
                    String errorMsg = "mtop返回的reponse为空";
                    onFailureCallback(commonCallBack, 186003, errorMsg);
                    return;
                }

                final MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but responseJson is null.");
                        String errorMsg = "mtop返回的reponseJson为空";
                        onFailureCallback(commonCallBack, 186004, errorMsg);
                        return;
                    }
                    // optString gives the data object as JSON text; empty gives 186005.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        String errorMsg = "mtop返回的dataJson为空";
                        onFailureCallback(commonCallBack, 186005, errorMsg);
                        return;
                    }
                    // Mapped onto CnMobileCheck; null gives 186013.
                    CnMobileCheck result = JSONObject.parseObject(dataJson, CnMobileCheck.class);
                    if (result == null) {
                        String errorMsg = "response content is null";
                        onFailureCallback(commonCallBack, 186013, errorMsg);
                        return;
                    }
                    // Posted through the handler.
                    onSuccessCallback(commonCallBack, result);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getMobileCheck called failed.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    // Without error JSON, convertMsg's text and the response code are reported.
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    // A zero code or absent message uses the response code and convertMsg;
                    // otherwise the server's values.
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                    return;
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getMobileCheck requesting");
        mtopBuilder.asyncRequest();
    }


    // 修改账号状态
    public static void updateAccountStatus(String status, final CNCommonCallBack<String> commonCallBack) {
        // Sets the account status to the given value and reports success with a null payload. The
        // context and session id from CNSessionManager are required; status is sent unchecked. It
        // uses a plain builder without a registered session.
        Context context = CNSessionManager.getInstance().getContext();
        String cnSid = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            String errorMsg = "请求参数context为空";
            onFailureCallback(commonCallBack, 186000, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        if (cnSid == null) {
            String errorMsg = "请求参数sessionId为空";
            onFailureCallback(commonCallBack, 186007, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // Though named mobileData, this object carries the session id and the new status.
        MtopCNUpdateAccountStatusData mobileData = new MtopCNUpdateAccountStatusData();
        mobileData.setSessionId(cnSid);
        mobileData.setStatus(status);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mobileData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAccountStatus callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "updateAccountStatus callback, but event is null.");
                    String errorMsg = "mtop返回的reponse为空";
                    onFailureCallback(commonCallBack, 186003, errorMsg);
                    return;
                }

                final MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                // Success reads nothing from the body; the callback receives null as its value.
                if (mtopResponse.isApiSuccess()) {//修改账号状态成功
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAccountStatus callback successfully.");
                    mtopResponse.getDataJsonObject();
                    // Posted through the handler, carrying a null result.
                    onSuccessCallback(commonCallBack, null);
                } else {//修改账号状态失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop updateAccountStatus called failed.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    // Without error JSON, convertMsg's text is reported with the response code.
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    // A zero code or absent message uses the response code and convertMsg;
                    // otherwise the server's values.
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                    return;
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAccountStatus requesting");
        mtopBuilder.asyncRequest();
    }


    /**
     * Rebinds the account using an authorization code and reports success with a null payload. The
     * context and session id come from CNSessionManager and are checked; authCode is not. It uses
     * the plain builder path without a registered session.
     */
    public static void changeBindAlipay(String authCode, final CNCommonCallBack<String> commonCallBack) {
        Context context = CNSessionManager.getInstance().getContext();
        String cnSid = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            String errorMsg = "请求参数context为空";
            onFailureCallback(commonCallBack, 186000, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        if (cnSid == null) {
            String errorMsg = "请求参数sessionId为空";
            onFailureCallback(commonCallBack, 186007, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // Though named mobileData, this object carries the session id and the authorization code.
        MtopCNChangeBindAlipayData mobileData = new MtopCNChangeBindAlipayData();
        mobileData.setSessionId(cnSid);
        mobileData.setAuthCode(authCode);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mobileData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeBindAlipay callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "changeBindAlipay callback, but event is null.");
                    String errorMsg = "mtop返回的reponse为空";
                    onFailureCallback(commonCallBack, 186003, errorMsg);
                    return;
                }

                final MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                // Success reads nothing from the body and reports a null value.
                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeBindAlipay callback successfully.");
                    mtopResponse.getDataJsonObject();
                    onSuccessCallback(commonCallBack, null);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop changeBindAlipay called failed.");
                    // Without error JSON, convertMsg's text and the response code are reported;
                    // otherwise a non-zero code with a message is passed on.
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                    return;
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeBindAlipay requesting");
        mtopBuilder.asyncRequest();
    }



    // 修改手机号
    public static void updateMobile(String phone, boolean isGrab, final CNCommonCallBack<String> commonCallBack) {
        // Changes the session's mobile number and reports success with a null payload. isGrab is
        // sent as the request's grab flag. The context and session id come from CNSessionManager;
        // phone is not checked.
        Context context = CNSessionManager.getInstance().getContext();
        String cnSid = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            String errorMsg = "请求参数context为空";
            onFailureCallback(commonCallBack, 186000, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        if (cnSid == null) {
            String errorMsg = "请求参数sessionId为空";
            onFailureCallback(commonCallBack, 186007, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // Session id, new mobile number and grab flag travel together in one request.
        MtopCNUpdateMobileData mobileData = new MtopCNUpdateMobileData();
        mobileData.setSessionId(cnSid);
        mobileData.setMobile(phone);
        // The boolean is passed through unchanged; this method gives it no meaning of its own.
        mobileData.setGrab(isGrab);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mobileData, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateMobile callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "updateMobile callback, but event is null.");
                    String errorMsg = "mtop返回的reponse为空";
                    onFailureCallback(commonCallBack, 186003, errorMsg);
                    return;
                }

                final MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                // API success alone is enough; the body is not read.
                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateMobile callback successfully.");
                    onSuccessCallback(commonCallBack, null);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop updateMobile called failed.");
                    // Without error JSON, convertMsg's text is reported with the response code;
                    // otherwise the usual code-and-message rule applies.
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                    return;
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateMobile requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Asks whether a mobile number belongs to another account and reports a CnMobileOtherOwner.
     * The context and session id come from CNSessionManager; phone is not checked. It uses a plain
     * builder, and success is posted through the handler.
     */
    public static void checkMobileOtherOwner(String phone, final CNCommonCallBack<CnMobileOtherOwner> commonCallBack) {
        Context context = CNSessionManager.getInstance().getContext();
        String cnSid = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            String errorMsg = "请求参数context为空";
            onFailureCallback(commonCallBack, 186000, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        if (cnSid == null) {
            String errorMsg = "请求参数sessionId为空";
            onFailureCallback(commonCallBack, 186007, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // The session id and the number to check are the only fields.
        MtopCNMobileOtherOwner mobileOtherOwner = new MtopCNMobileOtherOwner();
        mobileOtherOwner.setSessionId(cnSid);
        mobileOtherOwner.setMobile(phone);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mobileOtherOwner, null);

        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback.");
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback, but event is null.");
                    String errorMsg = "mtop返回的reponse为空";
                    onFailureCallback(commonCallBack, 186003, errorMsg);
                    return;
                }

                final MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback successfully.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner callback successfully,but responseJson is null.");
                        String errorMsg = "mtop返回的reponseJson为空";
                        onFailureCallback(commonCallBack, 186004, errorMsg);
                        return;
                    }
                    // The data must be non-empty, or 186005 is reported; the log line uses
                    // getMobileCheck's wording.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        String errorMsg = "mtop返回的dataJson为空";
                        onFailureCallback(commonCallBack, 186005, errorMsg);
                        return;
                    }
                    // Mapped onto CnMobileOtherOwner; null gives 186013.
                    CnMobileOtherOwner cmo = JSONObject.parseObject(dataJson, CnMobileOtherOwner.class);
                    if (cmo == null) {
                        String errorMsg = "response content is null";
                        onFailureCallback(commonCallBack, 186013, errorMsg);
                        return;
                    }

                    // Posted through the handler.
                    onSuccessCallback(commonCallBack, cmo);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop checkMobileOtherOwner called failed.");
                    // Without error JSON, convertMsg's text and the response code are reported;
                    // otherwise a non-zero code with a message wins.
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    int errorCode = responseJson.optInt("errorCode");
                    String errorMessage = responseJson.optString("errorMessage");
                    if (errorMessage == null || errorCode == 0) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                    } else {
                        onFailureCallback(commonCallBack, errorCode, errorMessage);
                    }
                    return;
                }

            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkMobileOtherOwner requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * 菜鸟mtop请求
     * Mtop request
     */

    /**
     * 验证验证码
     */
    public static void checkSnsCode(final String bizId, final String sendCode, final CNCommonCallBack<String> callBack) {
        // Checks an SMS code and reports success with a null payload. bizId is sent as the
        // request's security code and sendCode as its check code. The context and session id come
        // from CNSessionManager.
        Context context = CNSessionManager.getInstance().getContext();
        final String sessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            // The error codes are held as strings and turned back into ints with Integer.parseInt,
            // so "186000" becomes 186000 as elsewhere.
            final String errorCode = "186000";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            final String errorCode = "186007";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        // Neither bizId nor sendCode is checked before sending.
        MtopCNCheckSnsCodeData mtopData = new MtopCNCheckSnsCodeData();
        mtopData.setSessionId(sessionId);
        // bizId fills the security-code field, not a field named after it.
        mtopData.setSecurityCode(bizId);
        mtopData.setCheckCode(sendCode);
        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkSnsCode callback.");
                // 获取请求返回对象
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkSnsCode callback, but event is null.");
                    final String errorCode = "186003";
                    onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponse为空");
                    return;
                }
                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                // API success alone reports success; no content is read.
                if (response.isApiSuccess()) {// 请求成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkSnsCode callback successfully.");
                    onSuccessCallback(callBack, null);
                } else {//请求失败回调

                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop checkSnsCode called failed.");

                    // Without error JSON, convertMsg's text is reported with the response code.
                    org.json.JSONObject data = response.getDataJsonObject();
                    if (data == null) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                        return;
                    }
                    // 处理返回的错误信息
                    int errorCode = data.optInt("errorCode");
                    // optString gives an empty string for a missing message.
                    String errorMessage = data.optString("errorMessage");
                    // A zero code or absent message uses the response code and convertMsg;
                    // otherwise the server's values.
                    if (null == errorMessage || errorCode == 0) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                    } else {
                        onFailureCallback(callBack, errorCode, errorMessage);
                    }
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkSnsCode requesting");
        builder.asyncRequest();
    }

    /**
     * 向手机号发送短信验证码
     */
    public static void sendSnsCode(final String mobile, final CNCommonCallBack<CnSnsCode> callBack) {
        // Sends an SMS code to a mobile number and reports a CnSnsCode. The context and session id
        // come from CNSessionManager; mobile is not checked. It uses a plain builder, and success
        // is posted through the handler.
        Context context = CNSessionManager.getInstance().getContext();
        final String sessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            final String errorCode = "186000";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            final String errorCode = "186007";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        // The session id and target number are the only fields.
        MtopCNSendSnsCodeData mtopData = new MtopCNSendSnsCodeData();
        mtopData.setSessionId(sessionId);
        mtopData.setMobile(mobile);
        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "sendSnsCode callback.");
                // 获取请求返回对象
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback, but event is null.");
                    final String errorCode = "186003";
                    onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponse为空");
                    return;
                }
                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                if (response.isApiSuccess()) {// 请求成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully.");
                    // On success the response JSON must exist (186004) and "data" must be
                    // non-empty (186005).
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully,but responseJson is null.");
                        final String errorCode = "186004";
                        onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponseJson为空");
                    } else {
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully,but dataJson is null.");
                            final String errorCode = "186005";
                            onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的dataJson为空");
                        } else {
                            // fastjson maps the data onto CnSnsCode; null gives 186013.
                            CnSnsCode res = JSONObject.parseObject(dataJson, CnSnsCode.class);
                            if (res == null) {
                                final String errorCode = "186013";
                                onFailureCallback(callBack, Integer.parseInt(errorCode), "response content is null");
                                return;
                            }
                            // Posted through the handler; the returned CnSnsCode is what a later
                            // checkSnsCode call works with.
                            onSuccessCallback(callBack, res);
                        }
                    }
                } else {//请求失败回调

                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop sendSnsCode called failed.");

                    // Without error JSON, convertMsg's text is reported; otherwise a non-zero code
                    // with a message is passed on.
                    org.json.JSONObject data = response.getDataJsonObject();
                    if (data == null) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                        return;
                    }
                    // 处理返回的错误信息
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
                    if (null == errorMessage || errorCode == 0) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                    } else {
                        onFailureCallback(callBack, errorCode, errorMessage);
                    }
                }
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "sendSnsCode requesting");
        builder.asyncRequest();
    }


    /**
     * 切换支付宝授权
     */
    public static void changeAuthAlipay(final CNCommonCallBack<String> callBack) {
        // Switches the account's authorization and reports success with a null payload. Only the
        // session id is sent. The context and session id come from CNSessionManager and are both
        // required.
        Context context = CNSessionManager.getInstance().getContext();
        final String sessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            final String errorCode = "186000";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            final String errorCode = "186007";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        // The session id is the only request field.
        MtopCNChangeAuthAlipayData mtopData = new MtopCNChangeAuthAlipayData();
        mtopData.setSessionId(sessionId);
        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeAuthAlipay callback.");
                // 获取请求返回对象
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "changeAuthAlipay callback, but event is null.");
                    final String errorCode = "186003";
                    onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponse为空");
                    return;
                }
                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                // API success alone reports success.
                if (response.isApiSuccess()) {// 请求成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeAuthAlipay callback successfully.");
                    onSuccessCallback(callBack, null);
                } else {//请求失败回调

                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop changeAuthAlipay called failed.");
                    // Without error JSON, convertMsg's text and the response code are reported;
                    // otherwise the server's code and message, if the code is non-zero.
                    org.json.JSONObject data = response.getDataJsonObject();
                    if (data == null) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                        return;
                    }
                    // 处理返回的错误信息
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
                    if (null == errorMessage || errorCode == 0) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                    } else {
                        onFailureCallback(callBack, errorCode, errorMessage);
                    }
                }
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeAuthAlipay requesting");
        builder.asyncRequest();
    }


    /**
     * 选择账号
     */
    public static void selectOneAccount(final String accountId, final CNCommonCallBack<CnAlipayAuthDTO> callBack) {
        // Selects one of the linked accounts and reports the resulting account list and status as
        // a CnAlipayAuthDTO. The context and session id come from CNSessionManager; accountId is
        // not checked. It uses a plain builder, and success is posted through the handler.
        Context context = CNSessionManager.getInstance().getContext();
        final String sessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            final String errorCode = "186000";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (sessionId == null) {
            final String errorCode = "186007";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        // The session id and the chosen account id are the only fields.
        MtopCNSelectAccountData mtopData = new MtopCNSelectAccountData();
        mtopData.setSessionId(sessionId);
        mtopData.setAccountId(accountId);
        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "selectOneAccount callback.");
                // 获取请求返回对象
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback, but event is null.");
                    final String errorCode = "186003";
                    onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponse为空");
                    return;
                }
                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                if (response.isApiSuccess()) {// 请求成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully.");
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully,but responseJson is null.");
                        final String errorCode = "186004";
                        onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponseJson为空");
                    } else {
                        // The data must be non-empty, or 186005 is reported.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully,but dataJson is null.");
                            final String errorCode = "186005";
                            onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的dataJson为空");
                        } else {
                            org.json.JSONObject dataJsonObject;
                            try {
                                // The data is parsed with org.json so members can be read one by
                                // one; text that is not a JSON object gives 186014.
                                dataJsonObject = new org.json.JSONObject(dataJson);
                            } catch (JSONException e) {
                                final String errorCode = "186014";
                                onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的dataJson转JSONObject异常");
                                return;
                            }

                            // Only accounts, alipayAccount and status are read; unlike
                            // getCheckAlipayAuth, employeeName and realName stay unset.
                            String accounts = dataJsonObject.optString("accounts");
                            String alipayAccount = dataJsonObject.optString("alipayAccount");
                            String status = dataJsonObject.optString("status");
                            // The accounts value is taken as raw JSON text and mapped onto
                            // CnAccountsInfo elements.
                            List<CnAccountsInfo> accountList = JSONObject.parseArray(accounts, CnAccountsInfo.class);
                            // The result object is assembled by hand from the three extracted
                            // values.
                            CnAlipayAuthDTO res = new CnAlipayAuthDTO();
                            res.setAlipayAccount(alipayAccount);
                            res.setStatus(status);
                            res.setAccountsInfo((ArrayList<CnAccountsInfo>) accountList);

                            CnAccountUpgradeStrategyDTO cnAccountUpgradeStrategyDTO = JSONObject.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                            if (cnAccountUpgradeStrategyDTO == null) {
                                final String errorCode = "186013";
                                onFailureCallback(callBack, Integer.parseInt(errorCode), "response content is null");
                                return;
                            }
                            // Posted through the handler.
                            onSuccessCallback(callBack, res);
                        }
                    }
                } else {//请求失败回调
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop selectOneAccount called failed.");
                    // Without error JSON, convertMsg's text is reported with the response code.
                    org.json.JSONObject data = response.getDataJsonObject();
                    if (data == null) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                        return;
                    }
                    // 处理返回的错误信息
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
                    if (null == errorMessage || errorCode == 0) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                    } else {
                        onFailureCallback(callBack, errorCode, errorMessage);
                    }
                }
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "selectOneAccount requesting");
        builder.asyncRequest();
    }


    /**
     * Requests an identity-verification token and reports the raw "data" text as a String, without
     * parsing it. The callBack string is a request field, separate from the commonCallBack that
     * receives the result. The context and session id come from CNSessionManager; the other three
     * values are sent unchecked.
     */
    public static void getIVerifyToken(String accountId, String actionType, String callBack, final CNCommonCallBack<String> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        String cnSessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if (cnSessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }

        // Session id, account id, action type and the callBack string are all sent in one request.
        MtopCNIVVerifyTokenData request = new MtopCNIVVerifyTokenData();
        request.setSessionId(cnSessionId);
        request.setAccountId(accountId);
        request.setActionType(actionType);
        // This string goes to the server as a field; it plays no part in delivering the result
        // here.
        request.setCallBack(callBack);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context)
                .build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback.");
                // A present event and response lead into the isApiSuccess branch; anything else
                // falls through to the 186003 report below.
                if (mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                    if (mtopResponse.isApiSuccess()) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully.");
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but responseJson is null.");
                            onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                            return;
                        }
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            return;
                        }
                        // The "data" value is passed on exactly as optString rendered it, so a
                        // nested object arrives as JSON text.
                        onSuccessCallback(commonCallBack, dataJson);
                    } else {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getIVerifyToken called failed.");
                        // Without error JSON, convertMsg's text is reported with the response
                        // code.
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                            return;
                        }

                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        if (errorMsg == null || errorCode == 0) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        } else {
                            onFailureCallback(commonCallBack, errorCode, errorMsg);
                        }
                    }
                    // The return keeps the handled cases from reaching the null-event report
                    // below.
                    return;
                }
                // Reached only when the event or its response is null.
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback, but event is null.");
                onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getIVerifyToken requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Checks an identity-verification token and reports success with a null payload. It sends the
     * account id, action type and token with the session id. The context and session id come from
     * CNSessionManager.
     */
    public static void CheckIVTokenVerify(String accountId, String actionType, String token, final CNCommonCallBack<String> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        String cnSessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        if (cnSessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        // The token is sent as the ivtoken field.
        MtopCNIVTokenVerifyData request = new MtopCNIVTokenVerifyData();
        request.setSessionId(cnSessionId);
        request.setAccountId(accountId);
        request.setActionType(actionType);
        request.setIvtoken(token);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context)
                .build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "CheckIVTokenVerify callback.");
                if (mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                    if (mtopResponse.isApiSuccess()) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "CheckIVTokenVerify callback successfully.");
                        // API success alone reports success; the body is not read.
                        onSuccessCallback(commonCallBack, null);
                    } else {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop CheckIVTokenVerify called failed.");
                        // Without error JSON, convertMsg's text is reported with the response
                        // code; otherwise a non-zero code with a message is passed on.
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                            return;
                        }

                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        if (errorMsg == null || errorCode == 0) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        } else {
                            onFailureCallback(commonCallBack, errorCode, errorMsg);
                        }
                    }
                    // Prevents the handled cases from falling through to the null-event report.
                    return;
                }
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "CheckIVTokenVerify callback, but event is null.");
                onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "CheckIVTokenVerify requesting");
        mtopBuilder.asyncRequest();
    }

	/**
     * check via mtop whether the name is the same for the upgrade
     */
    public static void checkUpgradeNameSame(final CNCommonCallBack<CnCheckNameSame> commonCallBack){
    	
    	// Checks whether the names match for an account upgrade and reports a CnCheckNameSame. The
    	// context and session id come from CNSessionManager and are both required. It uses a plain
    	// builder, and success is posted through the handler.
    	final Context context = CNSessionManager.getInstance().getContext();
        String cnSessionId = CNSessionManager.getInstance().getCnSid();
        
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        
        if (cnSessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }
        
        // The session id is the only request field.
        MtopCNCheckNameSame request = new MtopCNCheckNameSame();
        request.setSessionId(cnSessionId);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context)
                .build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback.");
                if (mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                    if (mtopResponse.isApiSuccess()) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully.");
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully,but responseJson is null.");
                            onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                            return;
                        }
                        // The data must be non-empty, or 186005 is reported.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            return;
                        }
                        // Mapped onto CnCheckNameSame; null gives 186013.
                        CnCheckNameSame response = JSONObject.parseObject(dataJson,CnCheckNameSame.class);
                        if(response==null){
                            onFailureCallback(commonCallBack, 186013, "response content is null");
                            return;
                        }
                        // Posted through the handler.
                        onSuccessCallback(commonCallBack, response);
                    } else {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop checkUpgradeNameSame called failed.");
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                            return;
                        }

                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        if (errorMsg == null || errorCode == 0) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        } else {
                            onFailureCallback(commonCallBack, errorCode, errorMsg);
                        }
                    }
                    // Stops the handled cases from reaching the null-event report that follows.
                    return;
                }
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback, but event is null.");
                onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame requesting");
        mtopBuilder.asyncRequest();
    }
	
    /**
     * 申请健康码
     */
    public static void requestHealthyCodeUrl(double longitude, double latitude, final CNCommonCallBack<String> commonCallBack){
    	// Requests an authorization address for the given coordinates and reports the raw "data"
    	// text. The request body is a JSON string with longitude, latitude and an authType of
    	// "HEALTHY_CODE". Only the context is checked, so a null session id is still registered.
    	// It uses the MtopBusiness path with an encoded request and VERSION "1.1".
    	final Context context = CNSessionManager.getInstance().getContext();
    	// The session id is read but not checked; it is used only for the registration below.
    	String sessionId = CNSessionManager.getInstance().getCnSid();
    	if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
    	
    	// fastjson's JSONObject keeps the doubles as numbers, and toJSONString writes the three
    	// keys into one string field.
    	JSONObject requestData = new JSONObject();
    	requestData.put("longitude", longitude);
    	requestData.put("latitude",latitude);
    	requestData.put("authType", "HEALTHY_CODE");//指定获取健康码
    	
    	// The whole JSON text travels in a single authUrlRequest field rather than as separate
    	// request fields.
    	MtopCNRequestAplipayAuthUrlData request = new MtopCNRequestAplipayAuthUrlData();
    	request.setAuthUrlRequest(requestData.toJSONString());
    	// Encoded request with version "1.1".
    	request.setVERSION("1.1");
    	request.setNEED_ECODE(true);
    	
    	// The session registration and the build below both use this instance.
    	Mtop mtop = CnmMtopHelper.instance(context);
    	// The session is registered under the key "milavan", the same key passed to setUserInfo
    	// below. Both must stay equal for the request to carry this session.
    	mtop.registerMultiAccountSession("milavan", sessionId, CNSessionManager
                .getInstance().getCnAccountId()+"");
    	
    	// Built with TTID; setUserInfo selects the registered session.
    	MtopBusiness business = MtopBusiness.build(mtop, request,CNSDKConfig.TTID);
    	business.setUserInfo("milavan");//这里设定为菜鸟userInfo
    	business.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
    	business.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
    	MultiLanguageUtil.addMtopMultiLangHeader(business);//添加多语言header
    	
    	// Held in a variable and registered after its definition; the effect matches registering
    	// it inline.
    	IRemoteListener remoteListener = new IRemoteListener() {
			@Override
			public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo outDo, Object callBackObj) {
				TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback.");
                if (mtopResponse==null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                		
                // The response JSON's "data" is read as text; an empty value gives 186005.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                String dataJson = responseJson.optString("data");
                if(TextUtils.isEmpty(dataJson)){
                	TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback successfully.");
                // The raw data text is posted through the handler as the result.
                onSuccessCallback(commonCallBack, dataJson);
			}
			
			@Override
			public void onError(int requestCode, MtopResponse mtopResponse, Object arg2) {
				TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop requestHealthyCodeUrl called failed.");
                if (mtopResponse==null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                
                // Without error JSON the HTTP response code and the network-error string are
                // reported.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }

                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                // A zero code or absent message uses the response code and convertMsg; otherwise
                // the server's values.
                if (errorMsg == null || errorCode == 0) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                } else {
                    onFailureCallback(commonCallBack, errorCode, errorMsg);
                }
			}
		};
    	// Registers the listener before startRequest begins the call.
    	business.registerListener(remoteListener);//添加callback

    	TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl requesting");
    	business.startRequest();
    }

	/**
     * 同步mtop获取支付宝授权URL
     *
     * @return alipayUrl
     * @throws NetworkRequestException 接口调用失败时抛出
     */
    public static String syncRequestAlipayAuthorizeUrl() throws NetworkRequestException {
        // Blocks the calling thread until syncRequest returns, then gives back the "data" text or
        // throws. No session is registered and setUserInfo is not called, so the request carries
        // no multi-account session. The API name is set explicitly and the version is "1.0".
        Context context = CNSessionManager.getInstance().getContext();
        // The request body holds only authType "AUTH_USER".
        JSONObject requestData = new JSONObject();
        requestData.put("authType", "AUTH_USER"); //指定获取支付宝授权类型
        MtopCNRequestAplipayAuthUrlData request = new MtopCNRequestAplipayAuthUrlData();
        request.setAuthUrlRequest(requestData.toJSONString());
        // This overrides the API name on the request object, so the same data class serves a
        // different API here than in requestHealthyCodeUrl.
        request.setAPI_NAME("mtop.milavan.cboss.cnaccount.alipay.userinfo.auth.url");
        request.setVERSION("1.0");
        // MtopBusiness is built straight from the shared instance with TTID.
        MtopBusiness business = MtopBusiness.build(CnmMtopHelper.instance(context), request,CNSDKConfig.TTID);
        business.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        business.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        // syncRequest returns the response directly instead of calling a listener.
        MtopResponse mtopResponse = business.syncRequest();
        // Any response that is not an API success becomes a NetworkRequestException with the
        // response code as a string and convertMsg's text.
        if (!mtopResponse.isApiSuccess()) {
            throw new NetworkRequestException(String.valueOf(mtopResponse.getResponseCode()),
                    convertMsg(mtopResponse));
        }
        // optString gives an empty string when "data" is missing, so a successful call may return
        // "" rather than null.
        String alipayUrl = mtopResponse.getDataJsonObject().optString("data");
        return alipayUrl;
    }
    
    /**
     * 同步mtop获取菜鸟支付宝授权URL
     * 阻塞获取授权url
     *@return alipayUrl
     *@throws NetworkRequestException 接口调用失败时抛出
     */
    public static String syncRequestCnAlipayAuthorizeUrl() throws NetworkRequestException{
    	// Blocking counterpart of syncRequestAlipayAuthorizeUrl that sends the request with the
    	// current session. The session id from CNSessionManager is registered under the user key
    	// and selected with setUserInfo before syncRequest. Failure throws
    	// NetworkRequestException; success returns the "data" text.
    	Context context = CNSessionManager.getInstance().getContext();
    	String sessionId = CNSessionManager.getInstance().getCnSid();
        JSONObject requestData = new JSONObject();
        requestData.put("authType", "AUTH_USER"); //指定获取支付宝授权类型
        // Its own request class, carrying the same authType "AUTH_USER" body as text.
        MtopMilavanCnmemberGetAlipayAuthUrlRequest request = new MtopMilavanCnmemberGetAlipayAuthUrlRequest();
        request.setAuthUrlRequest(requestData.toJSONString());
        // The registration and the build both use this instance, and setUserInfo names the same
        // key.
        Mtop mtop = CnmMtopHelper.instance(context);
        mtop.registerMultiAccountSession("milavan", sessionId, CNSessionManager
                .getInstance().getCnAccountId()+"");
        MtopBusiness business = MtopBusiness.build(mtop, request,CNSDKConfig.TTID);
        business.setUserInfo("milavan");//这里设定为菜鸟userInfo
        business.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        business.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        // Blocks until the response arrives.
        MtopResponse mtopResponse = business.syncRequest();
        if (!mtopResponse.isApiSuccess()) {
            throw new NetworkRequestException(String.valueOf(mtopResponse.getResponseCode()),
                    convertMsg(mtopResponse));
        }
        // An absent "data" yields an empty string, not null.
        String alipayUrl = mtopResponse.getDataJsonObject().optString("data");
        return alipayUrl;
    }

    /**
     * 描述：CnSDK网络请求
     */

    /**
     * CnSDK内调用：支付宝二维码结果后续带上authCode调用后端校验接口进行后续登录
     */
    public static void verifyWithAlipay(AlipayAuthorizeResult alipayAuthorizeResult, final CNCommonCallBack<Boolean> callBack) {
        // Sends the code and scope from a finished authorization back to the server and reports
        // the server's boolean verdict. alipayAuthorizeResult must be non-null because it is read
        // at once. The context and session id come from CNSessionManager without checks. An
        // IRemoteBaseListener adds onSystemError alongside onSuccess and onError.
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();
        // The code and scope are wrapped in a small object and serialized by fastjson into one
        // request string.
        CnAlipayInfoParseRequest reqData = new CnAlipayInfoParseRequest();
        reqData.setAuthCode(alipayAuthorizeResult.getAuthCode());
        reqData.setAuthScope(alipayAuthorizeResult.getScope());
        // toJSONString produces the text placed in the request's single request field.
        String reqDataStr = JSONObject.toJSONString(reqData);
        MtopMilavanCnmemberVerifyWithAlipayRequest request = new MtopMilavanCnmemberVerifyWithAlipayRequest();
        request.setRequest(reqDataStr);
        // This instance is the one the session is registered on and the one MtopBusiness is built
        // from.
        Mtop instance = CnmMtopHelper.instance(context);
        // Registers the session under the "milavan" key. setUserInfo below passes the same key,
        // and the two strings must stay equal.
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness mtopRequestBuilder = MtopBusiness.build(instance, request, CNSDKConfig.TTID);
        mtopRequestBuilder.setUserInfo("milavan");
        mtopRequestBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopRequestBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopRequestBuilder);
        // IRemoteBaseListener adds onSystemError, so system-level failures have their own path
        // here.
        mtopRequestBuilder.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // System errors report the response code and convertMsg's text, or 186003 when
                // there is no response.
                if (mtopResponse != null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay|onSystemError|errorCode=" + mtopResponse.getResponseCode() + "|errorMsg=" + convertMsg(mtopResponse));
                    onFailureCallback(callBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay|onSystemError|mtopResponse is null");
                    onFailureCallback(callBack, 186003, "mtop返回的reponse为空");
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // A non-empty "data" value is required. The caller receives it as a boolean, false
                // unless it is true.
                String dataJson = mtopResponse.getDataJsonObject().optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "verifyWithAlipay successfully, but dataJson is null.");
                    onFailureCallback(callBack, 186005, "mtop返回的dataJson为空");
                    return;
                }
                // Success is delivered directly on the listener thread, not posted; the body's
                // "data" is read a second time as a boolean.
                callBack.onSuccess(mtopResponse.getDataJsonObject().optBoolean("data"));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // On onError only the transport code and convertMsg are used; the server's
                // errorCode and errorMessage are not read here.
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

    public static void queryUccUserToken(final CNCommonCallBack<String> commonCallBack) {
        // Fetches a user token and reports it as a String. The context and session id come from
        // CNSessionManager without checks. It uses the MtopBusiness path with an encoded request
        // and VERSION "1.1".
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();

        // No request fields are set besides the version and encoding flag; the registered session
        // identifies the user.
        MtopCNFetchTaobaoTokenData fetchTaobaoTokenData = new MtopCNFetchTaobaoTokenData();
        fetchTaobaoTokenData.setVERSION("1.1");
        fetchTaobaoTokenData.setNEED_ECODE(true);
        // The session is registered on this instance, which is also the one passed to build.
        Mtop instance = CnmMtopHelper.instance(context);
        instance.registerMultiAccountSession("milavan", ecode, String.valueOf(CNSessionManager.getInstance().getCnAccountId()));
        MtopBusiness instanceTwo = MtopBusiness.build(instance, fetchTaobaoTokenData, CNSDKConfig.TTID);
        instanceTwo.setUserInfo("milavan");
        instanceTwo.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        instanceTwo.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(instanceTwo);
        // onSuccess still guards against a null response with 186003.
        instanceTwo.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback.");
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                }

                // "data" must be a JSON object; optJSONObject returns null for a missing key or
                // any other type, giving 186005.
                org.json.JSONObject dataJson = mtopResponse.getDataJsonObject().optJSONObject("data");
                if (dataJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "queryUccUserToken successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }

                // optString gives an empty string when userToken is absent, and that empty string
                // is still delivered as success.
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

                // Without error JSON the HTTP response code and the network-error string are
                // reported; otherwise a non-zero code with a message is passed on.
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
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "queryUccUserToken requesting");
        instanceTwo.startRequest();
    }

    /**
     * 授权码请求权限
     */
    public static void requestHealthyCodePerm(String authCode,String targetId, String authScope,final CNCommonCallBack<Void> commonCallBack) {
        // Sends an authorization code, scope and target id and reports success with a null
        // payload. Only the context is checked; the session id from CNSessionManager is registered
        // even when null. It uses the MtopBusiness path with an encoded request and VERSION "1.1".
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();

        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }

        // The three values go into one JSON string sent as the request's authResult field.
        JSONObject authResultJson = new JSONObject();
        authResultJson.put("authCode", authCode);
        authResultJson.put("authScope", authScope);
        authResultJson.put("targetId",targetId);

        // Encoded request with version "1.1" carrying the serialized auth result.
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
                // Any non-null response on the success path is success; the body is not read.
                if (mtopResponse == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
                    return;
                } else {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodePerm callback successfully.");
                    // Posted through the handler with a null value, matching the Void result type.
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

                // Without error JSON the HTTP response code and the network-error string are
                // reported; otherwise the usual code-and-message rule applies.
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
        // Fetches a QR code for authorization and reports an AlipayAuthorizeQRCodeDTO through a
        // CommonCallBack, whose error codes are strings. The context and session id come from
        // CNSessionManager without checks. It uses the MtopBusiness path with an encoded request
        // and VERSION "1.0".
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();
        // Version "1.0" with encoding, unlike the "1.1" used by most other encoded requests.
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
        // The listener uses the String-code overloads of the callback helpers because the callback
        // is a CommonCallBack.
        mtopRequestBuilder.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode request successfully.");
                // When the response has no JSON, the response code turned into text is reported
                // with convertMsg's message.
                org.json.JSONObject jsonObject = mtopResponse.getDataJsonObject();
                if (jsonObject == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                    return;
                }
                // The data must be non-empty; otherwise "186005" is reported as a string code.
                String dataJson = jsonObject.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "fetchAlipayAuthorizeQRCode successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, String.valueOf(186005), "mtop返回的dataJson为空");
                    return;
                }

                // The parsed DTO is posted as is, even if fastjson returns null.
                onSuccessCallback(commonCallBack, JSONObject.parseObject(dataJson, AlipayAuthorizeQRCodeDTO.class));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop fetchAlipayAuthorizeQRCode called failed.");
                // The error payload is read before anything else on this path.
                org.json.JSONObject errorData = mtopResponse.getDataJsonObject();
                if (errorData == null) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                    return;
                }
                // The error code is read as text here, so a numeric code such as 1234 arrives as
                // "1234".
                String errorCode = errorData.optString("errorCode");
                String errorMessage = errorData.optString("errorMessage");

                // An empty code or an empty message falls back to the response code and
                // convertMsg; both must be present to pass the server's values.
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
        // Polls whether a QR code has been scanned and reports an AlipayQRCodeStatusDTO through a
        // CommonCallBack with string codes. It mirrors fetchAlipayAuthorizeQRCode and adds the
        // token of the code being checked.
        final Context context = CNSessionManager.getInstance().getContext();
        final String ecode = CNSessionManager.getInstance().getCnSid();
        // The token, version "1.0" and the encoding flag are the request's only settings.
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
                // A missing response JSON reports the response code as text with convertMsg's
                // message.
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
                // The parsed status is posted without a null check.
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
                // The error code is read as text, so its presence is judged by emptiness rather
                // than by zero.
                String errorCode = errorData.optString("errorCode");
                String errorMessage = errorData.optString("errorMessage");

                // The server's values are used only when both strings are non-empty.
                if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessage)) {
                    onFailureCallback(commonCallBack, String.valueOf(mtopResponse.getResponseCode()), convertMsg(mtopResponse));
                } else {
                    onFailureCallback(commonCallBack, errorCode, errorMessage);
                }
            }
        });
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkAlipayQRCodeStatus requesting");
        mtopRequestBuilder.startRequest();
    }

    /**
     * Posts the success value to the handler from CNSDKConfig.getHander(), so the callback runs
     * wherever that handler dispatches. If the callback or the handler is null, nothing is
     * delivered and nothing is logged. Overload resolution picks this version for CNCommonCallBack
     * arguments.
     */
    private static void onSuccessCallback(final CNCommonCallBack commonCallBack, final Object mineQRInfo) {
        // The handler is fetched twice; both calls must return a handler for the post to happen.
        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
                    commonCallBack.onSuccess(mineQRInfo);
                }
            });
        }
    }

    /**
     * Posts a failure with an int code through the same handler as onSuccessCallback, and does
     * nothing when the callback or the handler is null. The message handed to onFailure is always
     * the aliuser_network_error resource string. The errorMessage argument is only written to the
     * log, and only when it is null or differs from that string.
     */
    private static void onFailureCallback(final CNCommonCallBack commonCallBack, final int errorCode, final String errorMessage) {
        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
                    // The resource string is looked up inside the posted Runnable, at the time it
                    // runs.
                    String msg = ResourceUtil.getStringById("aliuser_network_error");
                    if (errorMessage == null || !errorMessage.equals(msg)) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "onFailureCallback errorMessage :" + errorMessage + ";errorCode:" + errorCode);
                    } else {
                        msg = errorMessage;
                    }
                    // The code passes through unchanged, so server codes and the local 1860xx
                    // codes both reach the caller.
                    commonCallBack.onFailure(errorCode, msg);
                }
            });
        }
    }

    /**
     * The CommonCallBack counterpart of onSuccessCallback; it posts to the same handler and drops
     * the result when either the callback or the handler is null.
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
     * The CommonCallBack counterpart of onFailureCallback, taking a string code. The message rule
     * is the same: the callback receives the network-error resource string, and errorMessage
     * appears only in the log line.
     */
    private static void onFailureCallback(final CommonCallBack commonCallBack, final String errorCode, final String errorMessage) {

        if (commonCallBack != null && CNSDKConfig.getHander() != null) {
            CNSDKConfig.getHander().post(new Runnable() {
                public void run() {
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

        // Returns the response's retMsg when the response exists and is neither an Mtop server
        // error nor an Mtop SDK error. A null response, a server error and an SDK error all take
        // the fallback below.
        if (mtopResponse != null && ((!mtopResponse.isMtopServerError()) && !mtopResponse.isMtopSdkError())) {
            return mtopResponse.getRetMsg();
        }

        // Logs the API name, retCode, retMsg and response code, writing "null" for each when the
        // response is missing, so the fallback can be traced.
        TLogAdapter
                .w("CnLoginSDK.MtopCNRequest", "convertMsg :" + (mtopResponse == null ? "null" : mtopResponse.getApi()) + ";retCode:" + (mtopResponse == null ? "null" : mtopResponse.getRetCode()) + ";retMsg:" + (mtopResponse == null ? "null" : mtopResponse.getRetMsg())
                        + ";responseCode:" + (mtopResponse == null ? "null" : mtopResponse.getResponseCode()));
        // The fallback message is the same aliuser_network_error resource string used for
        // responses without error JSON.
        return ResourceUtil.getStringById("aliuser_network_error");
    }
}
