package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNChangeBindAlipayData;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckMobileData;
import com.milavan.cnloginsdk.network.requestData.MtopCNMobileOtherOwner;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateAccountStatusData;
import com.milavan.cnloginsdk.network.requestData.MtopCNUpdateMobileData;
import com.milavan.cnloginsdk.network.responseData.CnMobileCheck;
import com.milavan.cnloginsdk.network.responseData.CnMobileOtherOwner;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Static wrappers, each around a single mtop call made with the context and session id held by
 * CNSessionManager. Each method builds its request object, applies the provider timeout and the
 * language header, and sends asynchronously. It then maps the result onto CNCommonCallBack. Local
 * failures use 186000 for no context and 186007 for no session id. Server failures use either the
 * body's errorCode or the mtop response code.
 */
public class MtopCNRequest {

    /**
     * Sends the session id of the current session and delivers the parsed CnMobileCheck. Every
     * outcome, including the two early checks, ends in exactly one success or failure callback.
     * The network result arrives through the listener registered below.
     */
    public static void getMobileCheck(final CNCommonCallBack<CnMobileCheck> commonCallBack) {
        Context context = CNSessionManager.getInstance().getContext();
        String cnSid = CNSessionManager.getInstance().getCnSid();
        // Context is checked before the session id, so when both are missing the caller sees
        // 186000, not 186007.
        if (context == null) {
            String errorMsg = "请求参数context为空";
            onFailureCallback(commonCallBack, 186000, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        // Only null is rejected here; an empty session id is sent as is.
        if (cnSid == null) {
            String errorMsg = "请求参数sessionId为空";
            onFailureCallback(commonCallBack, 186007, errorMsg);
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", errorMsg);
            return;
        }

        MtopCNCheckMobileData mobileData = new MtopCNCheckMobileData();
        mobileData.setSessionId(cnSid);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context).build(mobileData, null);

        // Connect and socket timeouts share one value, read from the data provider on every call,
        // so a changed setting applies from the next request on.
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        // The listener must be attached before asyncRequest, which starts the request.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getMobileCheck callback.");
                // A missing event or response is reported as 186003 and the listener stops there.
                // Each finished request therefore ends in exactly one callback.
                if (event == null || event.getMtopResponse() == null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback, but event is null.");
                    String errorMsg = "mtop返回的reponse为空";
                    onFailureCallback(commonCallBack, 186003, errorMsg);
                    return;
                }

                final MtopResponse mtopResponse = event.getMtopResponse();
                // The whole response, including its body, goes to the warning log.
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
                    // optString returns the nested "data" value as JSON text, which fastjson then
                    // parses into CnMobileCheck. An absent key gives an empty string, which is
                    // reported as 186005 and never reaches the parser.
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        String errorMsg = "mtop返回的dataJson为空";
                        onFailureCallback(commonCallBack, 186005, errorMsg);
                        return;
                    }
                    // A non-empty data string that still yields no object gets its own code,
                    // 186013, so callers can tell it apart from an empty data field.
                    CnMobileCheck result = JSONObject.parseObject(dataJson, CnMobileCheck.class);
                    if (result == null) {
                        String errorMsg = "response content is null";
                        onFailureCallback(commonCallBack, 186013, errorMsg);
                        return;
                    }
                    onSuccessCallback(commonCallBack, result);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getMobileCheck called failed.");
                    // On failure the body may still carry a business errorCode and errorMessage,
                    // and these are preferred over the transport-level code.
                    org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                    if (responseJson == null) {
                        // With no JSON body at all, the mtop response code and the message
                        // convertMsg builds from the response are reported.
                        onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        return;
                    }
                    // A missing or non-numeric errorCode reads as 0 through optInt. Such a body
                    // falls back to the mtop response code and the convertMsg text. Only a nonzero
                    // errorCode is passed on together with its own errorMessage.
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

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getMobileCheck requesting");
        mtopBuilder.asyncRequest();
    }


    // 修改账号状态
    public static void updateAccountStatus(String status, final CNCommonCallBack<String> commonCallBack) {
        // status is sent unchecked, so a null or empty value still goes to the server.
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

        MtopCNUpdateAccountStatusData mobileData = new MtopCNUpdateAccountStatusData();
        // The session id is the one read at the start of this call; a later session change does
        // not affect this request.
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

                // Nothing is returned to the caller here. Success is reported with a null result,
                // so users of this String callback must not expect a value.
                if (mtopResponse.isApiSuccess()) {//修改账号状态成功
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAccountStatus callback successfully.");
                    mtopResponse.getDataJsonObject();
                    onSuccessCallback(commonCallBack, null);
                } else {//修改账号状态失败
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop updateAccountStatus called failed.");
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

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateAccountStatus requesting");
        mtopBuilder.asyncRequest();
    }


    /**
     * Sends authCode with the current session id, unchecked. On success the callback receives null
     * rather than any server data.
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

                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "changeBindAlipay callback successfully.");
                    mtopResponse.getDataJsonObject();
                    // Success carries a null result; the response body is not passed on.
                    onSuccessCallback(commonCallBack, null);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop changeBindAlipay called failed.");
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
        // phone and isGrab are sent unchanged with the current session id. The failure mapping is
        // the same as in the other calls of this class.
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

        MtopCNUpdateMobileData mobileData = new MtopCNUpdateMobileData();
        mobileData.setSessionId(cnSid);
        mobileData.setMobile(phone);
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

                if (mtopResponse.isApiSuccess()) {
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", "updateMobile callback successfully.");
                    // Success is decided by isApiSuccess alone. The body is not read, and the
                    // caller receives null.
                    onSuccessCallback(commonCallBack, null);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop updateMobile called failed.");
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
     * Sends phone with the current session id and delivers the parsed CnMobileOtherOwner. Error
     * codes match getMobileCheck: 186003 for no response, 186004 for no body, 186005 for empty
     * data and 186013 when nothing was parsed.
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
                    String dataJson = responseJson.optString("data");
                    if (TextUtils.isEmpty(dataJson)) {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getMobileCheck callback successfully,but dataJson is null.");
                        String errorMsg = "mtop返回的dataJson为空";
                        onFailureCallback(commonCallBack, 186005, errorMsg);
                        return;
                    }
                    // The data text is parsed by fastjson; a parse that returns null is reported
                    // as 186013 instead of reaching onSuccessCallback.
                    CnMobileOtherOwner cmo = JSONObject.parseObject(dataJson, CnMobileOtherOwner.class);
                    if (cmo == null) {
                        String errorMsg = "response content is null";
                        onFailureCallback(commonCallBack, 186013, errorMsg);
                        return;
                    }

                    onSuccessCallback(commonCallBack, cmo);
                } else {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop checkMobileOtherOwner called failed.");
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

}
