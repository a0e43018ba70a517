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
import com.milavan.cnloginsdk.network.requestData.MtopCNFullInfoData;
import com.milavan.cnloginsdk.network.requestData.MtopCNGetStsTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAvatarData;
import com.milavan.cnloginsdk.network.responseData.CnCompanyInfo;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnStsTokenConstant;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.utils.AvatarParam;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import java.util.List;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import org.json.JSONException;

/**
 * Static entry points for three MTOP calls. Each one reports its outcome through commonCallBack,
 * either with a parsed result or through onFailureCallback with a numeric code and message.
 */
public class MtopCNRequest {

    /**
     * Checks run in order context, appKey, fileName, and the first failure ends the call with
     * 186000, 186002 or 186009. The failure callback fires before the log line. sessionId is not
     * checked and is passed on as given.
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
        if (fileName == null) {
            onFailureCallback(commonCallBack, 186009, "请求参数fileName为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数fileName为空");
            return;
        }

        MtopCNGetStsTokenData data = new MtopCNGetStsTokenData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);
        data.setFileName(fileName);
        // This call is always sent as version 1.1 with NEED_ECODE set, unlike getFullInfo, which
        // can choose.
        data.setNEED_ECODE(true);
        data.setVERSION("1.1");

        Mtop mtopInstance = CnmMtopHelper.instance(context);
        // The session is registered under "milavan", the same name passed to setUserInfo below.
        // The account id is turned into a string by concatenating it with "". Keep the two names
        // equal in every request here.
        mtopInstance.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        // The connection timeout and the socket timeout both take the same value from the data
        // provider.
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
        // The listener is registered before startRequest so that no result can arrive without a
        // handler.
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
                // optString gives "" for a missing key, so the isEmpty check covers both an absent
                // and an empty "data" field with code 186005.
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getStsToken callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }

                // The "data" string is decoded with fastjson straight into CnStsTokenConstant. A
                // null result is reported as 186013 instead of success.
                CnStsTokenConstant cnData = JSONObject.parseObject(dataJson, CnStsTokenConstant.class);
                if (cnData == null) {
                    onFailureCallback(commonCallBack, 186013,
                            "response content is null");
                    return;
                }

                if (commonCallBack != null) {
                    commonCallBack.onSuccess(cnData);
                }
            }

            @Override
            public void onError(int code, MtopResponse mtopResponse, Object realCallback) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getStsToken called failed.");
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
                // optInt gives 0 for a missing errorCode. Only a nonzero code from the body is
                // passed through with errorMessage. Otherwise the transport response code and
                // convertMsg's text are used.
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
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getStsToken requesting");
        mtopBusiness.startRequest();

    }

    /**
     * Only the activity is read from avatarParam, and it serves both as the context check and as
     * the context for the Mtop instance. The remaining checks and codes match getStsToken.
     */
    public static void updateAvatar(final AvatarParam avatarParam, String sessionId, String appKey, String fileName,
                                    final CNCommonCallBack<Boolean> commonCallBack) {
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

        MtopCNUpdateAvatarData data = new MtopCNUpdateAvatarData();
        data.setSessionId(sessionId);
        data.setAppKey(appKey);
        data.setFileName(fileName);
        // Like getStsToken, this is fixed at version 1.1 with NEED_ECODE set.
        data.setNEED_ECODE(true);
        data.setVERSION("1.1");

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

                // optBoolean yields false when "data" is missing or not a boolean, so such a
                // response still reaches onSuccess with false. An empty body is not treated as a
                // failure here.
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
     * akey failing its check gives 186002 without a log line, unlike the other two methods.
     */
    public static void getFullInfo(final Context context, String sessionId, String akey, boolean needEcode,
                                   final CNCommonCallBack<CnFullInfo> commonCallBack) {
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        if (akey == null) {
            onFailureCallback(commonCallBack, 186002, "请求参数appkey为空");
            return;
        }
        String apiVersion;
        boolean isNeedEcode;
        // The whitelist flag takes priority over needEcode. When it is set, the request always
        // goes as 1.0 without ECODE. Otherwise needEcode picks 1.1 with ECODE or 1.0 without it.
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

        MtopCNFullInfoData data = new MtopCNFullInfoData();
        data.setSessionId(sessionId);
        data.setAppKey(akey);
        data.setNEED_ECODE(isNeedEcode);
        data.setVERSION(apiVersion);

        Mtop mtopInstance = CnmMtopHelper.instance(context);
        mtopInstance.registerMultiAccountSession("milavan", sessionId, CNSessionManager.getInstance().getCnAccountId() + "");

        final MtopBusiness mtopBusiness = MtopBusiness.build(mtopInstance, data, CNSDKConfig.TTID);
        mtopBusiness.setUserInfo("milavan");
        mtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());

        // Whitelisted international APIs are sent to the domains configured for the domain language.
        if (CNSDKConfig.isWihite() && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), data.API_NAME)) {
            String[] domainArray = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            // A custom domain is applied only when exactly three entries come back. Any other
            // result leaves the default domain in place.
            if (domainArray != null && domainArray.length == 3) {
                mtopBusiness.setCustomDomain(domainArray[0], domainArray[1], domainArray[2]);
            }
        }

        MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);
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
                String dataJson = responseJson.optString("data");
                if (TextUtils.isEmpty(dataJson)) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
                    return;
                }

                // A malformed "data" string is only logged. The user and company strings then stay
                // null and employeeId stays 0, and the result is still built and handed to
                // onSuccess.
                org.json.JSONObject contentObject = null;
                try {
                    contentObject = new org.json.JSONObject(dataJson);
                } catch (JSONException e) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getFullInfo callback successfully,but parse json error.");
                }
                String userInfoJson = null;
                String companyInfoJson = null;
                long employeeId = 0;
                if (contentObject != null) {
                    userInfoJson = contentObject.optString("cnAccountWLUserInfo");
                    companyInfoJson = contentObject.optString("cnAccountWLEmployeeInfos");
                    // optLong gives 0 when employeeId is absent, so 0 cannot be told apart from a
                    // missing id.
                    employeeId = contentObject.optLong("employeeId");
                }
                //parse user json
                CnUserInfo cnUserInfo = JSONObject.parseObject(userInfoJson, CnUserInfo.class);

                //parse company json
                List<CnCompanyInfo> cnCompanyInfos = JSONObject.parseArray(companyInfoJson,
                        CnCompanyInfo.class);

                // The user info, company list and employee id are carried together in one
                // CnFullInfo. Any of them may be null or 0 depending on what the body held.
                CnFullInfo cnFullInfo = new CnFullInfo();
                cnFullInfo.setCnUserInfo(cnUserInfo);
                cnFullInfo.setCnCompanyInfos(cnCompanyInfos);
                cnFullInfo.setEmployeeId(employeeId);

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
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());

                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                // Unlike the other two methods, an empty body here reports convertMsg's text
                // instead of the aliuser_network_error string, with the response code in both
                // cases.
                if (responseJson == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(),
                            convertMsg(mtopResponse));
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
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getFullInfo requesting");
        mtopBusiness.startRequest();

    }

}
