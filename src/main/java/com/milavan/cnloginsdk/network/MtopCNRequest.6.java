package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNDomains;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.config.WhiteList;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNAccountUpgradestrategyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNAlipayAuthCheckData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckTaoBaoIsBindData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSwitchCompanyData;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import org.json.JSONException;

/**
 * Static entry points that each send one mtop call and report only through the given
 * CNCommonCallBack. A missing input fails through the callback and the request is then never sent.
 */
public class MtopCNRequest {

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
        // The checks run in a fixed order, so when several inputs are missing the caller sees the
        // first code: context 186000, then sessionId 186007, employeeId 186008, appKey 186002. The
        // failure callback fires before the log line.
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

        MtopCNSwitchCompanyData request = new MtopCNSwitchCompanyData();
        request.setSessionId(sessionId);
        request.setEmployeeId(employeeId);
        request.setAppKey(appKey);

        // Connect and socket timeouts share one provider value; a value of 10000 gives ten seconds
        // for each.
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // A custom domain is set only when whitelist mode is on and this API is listed for the
        // current domain language. The domain array must hold exactly three entries, otherwise the
        // default domains stay in place.
        if (CNSDKConfig.isWihite() && WhiteList.isInterantion(CNSDKConfig.getDomainLanguage(), request.API_NAME)) {
            String[] strs = CNDomains.getDomains(CNSDKConfig.getDomainLanguage());
            if (strs != null && strs.length == 3) {
                mtopBuilder.setCustomDomain(strs[0], strs[1], strs[2]);
            }
        }
        // The language header is added before the listener is attached and before the request is
        // sent, so it goes out with this request.
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {

            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback.");
                // A missing event or a missing response both map to 186003.
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback, but event is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }

                MtopResponse mtopResponse = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                // The success path unwraps in three stages, each with its own code: the data
                // object (186004), its "data" string (186005), then the parsed DTO (186013).
                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully.");

                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but responseJson is null.");
                        onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                        return;
                    }

                    // optString returns "" for an absent key, so the isEmpty check covers both an
                    // absent and an empty "data".
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "switchCompany callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }
                     CnLoginInfo responseData = JSONObject.parseObject(dataJson, CnLoginInfo.class);
                     if (responseData == null) {
                         onFailureCallback(commonCallBack, 186013, "response content is null");
                         return;
                     }
                     if (commonCallBack != null) {
                         commonCallBack.onSuccess(responseData);
                     }
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop switchCompany called failed.");
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop refresh called failed.");
                    // With no data body, this method reports the response code with the resource
                    // string "aliuser_network_error". The other methods here use convertMsg
                    // instead.
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                        return;
                    }
                    // optInt yields 0 when errorCode is absent or not numeric, and optString never
                    // returns null. So errorCode alone decides: 0 falls back to the mtop response
                    // code and convertMsg.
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

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "switchCompany requesting");
        // This returns at once; the result arrives only later through the listener.
        mtopBuilder.asyncRequest();
    }


    /**
     * 查询账号升级策略
     * @param commonCallBack
     */
    public static void getAccountUpgradeStrategy(final Context context, final String sessionId, final CNCommonCallBack<CnAccountUpgradeStrategyDTO>
            commonCallBack) {
        // Same order and codes as switch company: context 186000, then sessionId 186007.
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
        MtopCNAccountUpgradestrategyData request = new MtopCNAccountUpgradestrategyData();
        request.setSessionId(sessionId);

        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(request, null);
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);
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

                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }

                    // The data string is mapped straight onto CnAccountUpgradeStrategyDTO; a null
                    // result is reported as 186013.
                    CnAccountUpgradeStrategyDTO responseData = JSONObject.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                    if (responseData == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, responseData);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getAccountUpgradeStrategy called failed.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    // With no data body, the message comes from convertMsg rather than a resource
                    // string.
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

        // The request is asynchronous; the callback fires from the listener above.
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getAccountUpgradeStrategy requesting");
        mtopBuilder.asyncRequest();
    }


    /**
     * 查询支付宝授权信息
     * @param authCode 支付宝使用的authcode
     * @param commonCallBack
     */
    public static void getCheckAlipayAuth(final String authCode, final CNCommonCallBack<CnAlipayAuthDTO> commonCallBack) {
        // Context and session id come from CNSessionManager, not from the caller. authCode is
        // passed on without a check.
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
        MtopCNAlipayAuthCheckData request = new MtopCNAlipayAuthCheckData();
        request.setSessionId(sessionId);
        request.setAuthCode(authCode);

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

                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getCheckAlipayAuth callback successfully,but dataJson is null.");
                        onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                        return;
                    }
                    // The data string is parsed with org.json so single fields can be read. If it
                    // is not a JSON object, the call fails with 186014.
                    org.json.JSONObject jsonObject;
                    try {
                        jsonObject = new org.json.JSONObject(dataJson);
                    } catch (JSONException e) {
                        onFailureCallback(commonCallBack, 186014, "mtop\u8fd4\u56de\u7684dataJson\u8f6cJSONObject\u5f02\u5e38");
                        return;
                    }
                    // These fields come through optString, so an absent field becomes "" rather
                    // than null in the DTO.
                    String accounts = jsonObject.optString("accounts");
                    String alipayAccount = jsonObject.optString("alipayAccount");
                    String status = jsonObject.optString("status");
                    String employeeName = jsonObject.optString("employeeName");
                    String realName = jsonObject.optString("realName");
                    // accounts is read as raw JSON text and then turned into a list with fastjson.
                    List<CnAccountsInfo> cnAccountInfoList = JSONObject.parseArray(accounts,
                            CnAccountsInfo.class);

                    CnAlipayAuthDTO responseData = new CnAlipayAuthDTO();  //解析后封装
                    responseData.setAlipayAccount(alipayAccount);
                    responseData.setStatus(status);
                    responseData.setEmployeeName(employeeName);
                    responseData.setRealName(realName);
                    // The list is cast to ArrayList to fit the setter.
                    responseData.setAccountsInfo((ArrayList)cnAccountInfoList);

                    CnAccountUpgradeStrategyDTO data = JSONObject.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                    if (data == null) {
                        onFailureCallback(commonCallBack, 186013, "response content is null");
                        return;
                    }
                    onSuccessCallback(commonCallBack, responseData);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getCheckAlipayAuth called failed.");
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    // Same rule as above: errorCode 0 or absent falls back to the response code
                    // and convertMsg.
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
        // Only context is checked here. Context and session id both come from CNSessionManager.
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
        request.setBindType(bindType.getVal());

        // 构造MTOP请求
        request.setVERSION("1.1");
        // This call is pinned to API version 1.1 with NEED_ECODE set, unlike the MtopBuilder calls
        // above.
        request.setNEED_ECODE(true);
        Mtop mtop = CnmMtopHelper.instance(context);

        // The session is registered under the user key "milavan". Concatenating with "" turns the
        // account id into its text form.
        mtop.registerMultiAccountSession("milavan", sessionId, (CNSessionManager.getInstance().getCnAccountId() + ""));
        // This call goes through MtopBusiness with CNSDKConfig.TTID. Results come back through
        // IRemoteListener's onSuccess and onError, not through a finish listener.
        MtopBusiness milaVanMtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
        // This key must match the one registered above so the request carries that session.
        milaVanMtopBusiness.setUserInfo("milavan");
        milaVanMtopBusiness.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        milaVanMtopBusiness.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // The same language helper is applied to the MtopBusiness.
        MultiLanguageUtil.addMtopMultiLangHeader(milaVanMtopBusiness);
        milaVanMtopBusiness.registerListener(new IRemoteListener() {
            @Override
            public void onSuccess(int businessID, MtopResponse mtopResponse, BaseOutDo data, Object requestContext) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onSuccess");
                // Only a missing data object fails here (186004). A missing or empty "data" still
                // counts as success.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkTaoBaoIsBind callback successfully,but responseJson is null.");
                    onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                    return;
                }

                String dataJson = responseJson.optString("data");
                CnAccountBindInfoDTO responseData = null;
                if (!TextUtils.isEmpty(dataJson)) {
                    responseData = JSON.parseObject(dataJson, CnAccountBindInfoDTO.class);
                }
                // 没有结果也当成功处理，返回一个空的实例
                if (responseData == null) {
                    responseData = new CnAccountBindInfoDTO();
                }
                onSuccessCallback(commonCallBack, responseData);
            }

            @Override
            public void onError(int businessID, MtopResponse mtopResponse, Object requestContext) {
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|onError");
                // onError follows the same fallback as the other methods: a server errorCode of 0
                // or none means the response code and convertMsg are used.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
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
        });
        // 发起请求
        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "MTOP|queryBindedTaobaoInfo|requesting");
        // startRequest is asynchronous; the outcome reaches the caller only through the listener.
        milaVanMtopBusiness.startRequest();
    }
}
