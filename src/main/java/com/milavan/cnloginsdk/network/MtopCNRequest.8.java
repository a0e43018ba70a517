package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNChangeAuthAlipayData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSelectAccountData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.responseData.CnAccountUpgradeStrategyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountsInfo;
import com.milavan.cnloginsdk.network.responseData.CnAlipayAuthDTO;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;
import org.json.JSONException;

/**
 * 菜鸟mtop请求
 * Mtop request
 */
public class MtopCNRequest {


    /**
     * 验证验证码
     */
    public static void checkSnsCode(final String bizId, final String sendCode, final CNCommonCallBack<String> callBack) {
        // bizId is sent as the security code and sendCode as the check code, both as given. The
        // current session id is attached to the request.
        Context context = CNSessionManager.getInstance().getContext();
        final String sessionId = CNSessionManager.getInstance().getCnSid();
        // Context is checked before the session id, so with both missing only 186000 is reported.
        // Each failure returns before any request is built.
        if (context == null) {
            final String errorCode = "186000";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数context为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数context为空");
            return;
        }
        // Only null is rejected here. An empty session id is sent as it is.
        if (sessionId == null) {
            final String errorCode = "186007";
            onFailureCallback(callBack, Integer.parseInt(errorCode), "请求参数sessionId为空");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "请求参数sessionId为空");
            return;
        }
        MtopCNCheckSnsCodeData mtopData = new MtopCNCheckSnsCodeData();
        mtopData.setSessionId(sessionId);
        mtopData.setSecurityCode(bizId);
        mtopData.setCheckCode(sendCode);
        MtopBuilder builder = CnmMtopHelper.instance(context).build(mtopData, null);
        // Connection and socket timeouts share one value, read from the data provider on every
        // call.
        builder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        builder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        // The language header must be on the builder before asyncRequest sends the request.
        MultiLanguageUtil.addMtopMultiLangHeader(builder);
        // The listener must be attached before asyncRequest starts the request. Each branch of
        // onFinished calls the callback exactly once.
        builder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkSnsCode callback.");
                // 获取请求返回对象
                if (event == null || event.getMtopResponse() == null) {
                    // A missing event or response fails with 186003 before any field is read.
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkSnsCode callback, but event is null.");
                    final String errorCode = "186003";
                    onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponse为空");
                    return;
                }
                MtopResponse response = event.getMtopResponse();
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", response.toString());
                // Success carries no payload: the callback receives null and the response body is
                // not read.
                if (response.isApiSuccess()) {// 请求成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkSnsCode callback successfully.");
                    onSuccessCallback(callBack, null);
                } else {//请求失败回调

                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop checkSnsCode called failed.");

                    // On API failure the data object may still carry a server errorCode and
                    // errorMessage. When present, these take priority over the mtop response code.
                    org.json.JSONObject data = response.getDataJsonObject();
                    if (data == null) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                        return;
                    }
                    // 处理返回的错误信息
                    int errorCode = data.optInt("errorCode");
                    String errorMessage = data.optString("errorMessage");
                    // optInt gives 0 when "errorCode" is missing or not numeric, so a zero code
                    // means the server sent no business error. In that case the mtop response code
                    // and the convertMsg text are reported instead.
                    if (null == errorMessage || errorCode == 0) {
                        onFailureCallback(callBack, response.getResponseCode(), convertMsg(response));
                    } else {
                        onFailureCallback(callBack, errorCode, errorMessage);
                    }
                }
            }
        });
        // The call is asynchronous, so this method returns before onFinished runs. The context and
        // session failures above reach the callback synchronously on the caller's thread.
        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "checkSnsCode requesting");
        builder.asyncRequest();
    }

    /**
     * 向手机号发送短信验证码
     */
    public static void sendSnsCode(final String mobile, final CNCommonCallBack<CnSnsCode> callBack) {
        // The mobile number is sent as given; no format check happens here.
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
                    org.json.JSONObject responseJson = response.getDataJsonObject();
                    // A successful API call without a data object fails with 186004, not with a
                    // success carrying null.
                    if (responseJson == null) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully,but responseJson is null.");
                        final String errorCode = "186004";
                        onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的reponseJson为空");
                    } else {
                        // The business payload sits under a nested "data" key. optString returns
                        // "" when that key is absent, so the isEmpty check also covers a missing
                        // key.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "sendSnsCode callback successfully,but dataJson is null.");
                            final String errorCode = "186005";
                            onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的dataJson为空");
                        } else {
                            // A null parse result is reported as 186013, so onSuccess never
                            // receives a null CnSnsCode.
                            CnSnsCode res = JSONObject.parseObject(dataJson, CnSnsCode.class);
                            if (res == null) {
                                final String errorCode = "186013";
                                onFailureCallback(callBack, Integer.parseInt(errorCode), "response content is null");
                                return;
                            }
                            onSuccessCallback(callBack, res);
                        }
                    }
                } else {//请求失败回调

                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop sendSnsCode called failed.");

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
        // Only the current session id is sent; the request needs no other argument.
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
                // As in checkSnsCode, success is reported with a null payload and the body is
                // ignored.
                if (response.isApiSuccess()) {// 请求成功回调
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeAuthAlipay callback successfully.");
                    onSuccessCallback(callBack, null);
                } else {//请求失败回调

                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop changeAuthAlipay called failed.");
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
        // The chosen accountId is sent with the current session id. On success the reply is
        // assembled field by field into a CnAlipayAuthDTO.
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
                        // Same nested "data" lookup as in sendSnsCode. Missing or empty content
                        // fails with 186005 before any parsing.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "selectOneAccount callback successfully,but dataJson is null.");
                            final String errorCode = "186005";
                            onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的dataJson为空");
                        } else {
                            org.json.JSONObject dataJsonObject;
                            try {
                                // The data text is parsed a second time with org.json so single
                                // fields can be read. Text that is not a JSON object ends the call
                                // with 186014.
                                dataJsonObject = new org.json.JSONObject(dataJson);
                            } catch (JSONException e) {
                                final String errorCode = "186014";
                                onFailureCallback(callBack, Integer.parseInt(errorCode), "mtop返回的dataJson转JSONObject异常");
                                return;
                            }

                            // optString yields "" for a missing key, so an absent alipayAccount or
                            // status reaches the DTO as an empty string, not null.
                            String accounts = dataJsonObject.optString("accounts");
                            String alipayAccount = dataJsonObject.optString("alipayAccount");
                            String status = dataJsonObject.optString("status");
                            List<CnAccountsInfo> accountList = JSONObject.parseArray(accounts, CnAccountsInfo.class);
                            CnAlipayAuthDTO res = new CnAlipayAuthDTO();
                            res.setAlipayAccount(alipayAccount);
                            res.setStatus(status);
                            // The cast assumes parseArray returned an ArrayList. Any other List
                            // implementation would throw ClassCastException inside the callback.
                            res.setAccountsInfo((ArrayList<CnAccountsInfo>) accountList);

                            // The whole data text is parsed once more only for this null check. On
                            // null the call fails with 186013. Otherwise the res built above is
                            // delivered, not this object.
                            CnAccountUpgradeStrategyDTO cnAccountUpgradeStrategyDTO = JSONObject.parseObject(dataJson, CnAccountUpgradeStrategyDTO.class);
                            if (cnAccountUpgradeStrategyDTO == null) {
                                final String errorCode = "186013";
                                onFailureCallback(callBack, Integer.parseInt(errorCode), "response content is null");
                                return;
                            }
                            onSuccessCallback(callBack, res);
                        }
                    }
                } else {//请求失败回调
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop selectOneAccount called failed.");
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



}
