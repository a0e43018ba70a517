package com.milavan.cnloginsdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.ResourceUtil;
import com.alibaba.fastjson.JSONObject;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.exception.NetworkRequestException;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckNameSame;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVTokenVerifyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVVerifyTokenData;
import com.milavan.cnloginsdk.network.requestData.MtopCNRequestAplipayAuthUrlData;
import com.milavan.cnloginsdk.network.requestData.MtopMilavanCnmemberGetAlipayAuthUrlRequest;
import com.milavan.cnloginsdk.network.responseData.CnCheckNameSame;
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
 * Static helpers that send mtop calls for the login SDK. Each async method reports to its callback
 * once, through onSuccessCallback or onFailureCallback. The SDK's own failure codes are 186000 (no
 * context), 186007 (no session id), 186003 (no event or response), 186004 (no data object), 186005
 * (empty "data") and 186013 (unparsable result).
 */
public class MtopCNRequest {

    /**
     * Asks for a verify token for the given account and action. On success it passes the raw
     * "data" string to the callback, without parsing it.
     */
    public static void getIVerifyToken(String accountId, String actionType, String callBack, final CNCommonCallBack<String> commonCallBack) {
        final Context context = CNSessionManager.getInstance().getContext();
        String cnSessionId = CNSessionManager.getInstance().getCnSid();
        if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
        // Only null is rejected here. An empty session id still goes into the request.
        if (cnSessionId == null) {
            onFailureCallback(commonCallBack, 186007, "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570sessionId\u4e3a\u7a7a");
            return;
        }

        MtopCNIVVerifyTokenData request = new MtopCNIVVerifyTokenData();
        request.setSessionId(cnSessionId);
        request.setAccountId(accountId);
        request.setActionType(actionType);
        request.setCallBack(callBack);
        MtopBuilder mtopBuilder = CnmMtopHelper.instance(context)
                .build(request, null);
        // The same provider timeout is used for both connect and socket, so a slow server can take
        // up to that long in each phase.
        mtopBuilder.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        mtopBuilder.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(mtopBuilder);

        // The listener is registered before asyncRequest below, so the finish event cannot fire
        // before anyone is listening.
        mtopBuilder.addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback.");
                // A missing event or a missing response both end in the 186003 failure at the
                // bottom of this method.
                if (mtopFinishEvent != null && mtopFinishEvent.getMtopResponse() != null) {
                    MtopResponse mtopResponse = mtopFinishEvent.getMtopResponse();
                    TLogAdapter.w("CnLoginSDK.MtopCNRequest", mtopResponse.toString());
                    if (mtopResponse.isApiSuccess()) {
                        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully.");
                        // This is the org.json type, written out in full, because the imported
                        // JSONObject is fastjson.
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but responseJson is null.");
                            onFailureCallback(commonCallBack, 186004, "mtop\u8fd4\u56de\u7684reponseJson\u4e3a\u7a7a");
                            return;
                        }
                        // optString gives "" when "data" is missing, so isEmpty covers both a
                        // missing value and a blank one.
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            return;
                        }
                        onSuccessCallback(commonCallBack, dataJson);
                    } else {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop getIVerifyToken called failed.");
                        org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                        if (responseJson == null) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                            return;
                        }

                        // optInt gives 0 when "errorCode" is absent or not numeric. Such a body
                        // falls back to the mtop response code and the converted message. A server
                        // error is passed through only when it has a non-zero code.
                        int errorCode = responseJson.optInt("errorCode");
                        String errorMsg = responseJson.optString("errorMessage");
                        if (errorMsg == null || errorCode == 0) {
                            onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                        } else {
                            onFailureCallback(commonCallBack, errorCode, errorMsg);
                        }
                    }
                    // Returning here keeps the "event is null" failure below from being reported
                    // as a second callback.
                    return;
                }
                TLogAdapter.e("CnLoginSDK.MtopCNRequest", "getIVerifyToken callback, but event is null.");
                onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
            }
        });

        TLogAdapter.w("CnLoginSDK.MtopCNRequest", "getIVerifyToken requesting");
        mtopBuilder.asyncRequest();
    }

    /**
     * Checks an IV token for the account and action. Success carries no payload: the callback
     * always gets null. Callers must only rely on which callback fired.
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
                        // The response body is not read on success, even when it contains data.
                        onSuccessCallback(commonCallBack, null);
                    } else {
                        TLogAdapter.e("CnLoginSDK.MtopCNRequest", "mtop CheckIVTokenVerify called failed.");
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
                        String dataJson = responseJson.optString("data");
                        if (TextUtils.isEmpty(dataJson)) {
                            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "checkUpgradeNameSame callback successfully,but dataJson is null.");
                            onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                            return;
                        }
                        // This is fastjson parsing into the response type. The org.json object
                        // above is used only to pull out the string.
                        CnCheckNameSame response = JSONObject.parseObject(dataJson,CnCheckNameSame.class);
                        if(response==null){
                            onFailureCallback(commonCallBack, 186013, "response content is null");
                            return;
                        }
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
    	final Context context = CNSessionManager.getInstance().getContext();
    	String sessionId = CNSessionManager.getInstance().getCnSid();
    	if (context == null) {
            onFailureCallback(commonCallBack, 186000, "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            TLogAdapter.e("CnLoginSDK.MtopCNRequest", "\u8bf7\u6c42\u53c2\u6570context\u4e3a\u7a7a");
            return;
        }
    	
    	// The coordinates and authType are serialized into a single JSON string field of the
    	// request, not sent as separate parameters.
    	JSONObject requestData = new JSONObject();
    	requestData.put("longitude", longitude);
    	requestData.put("latitude",latitude);
    	requestData.put("authType", "HEALTHY_CODE");//指定获取健康码
    	
    	// The same request class is also used for the Alipay URL call below. This call keeps its
    	// API name and sets version "1.1".
    	MtopCNRequestAplipayAuthUrlData request = new MtopCNRequestAplipayAuthUrlData();
    	request.setAuthUrlRequest(requestData.toJSONString());
    	request.setVERSION("1.1");
    	request.setNEED_ECODE(true);
    	
    	Mtop mtop = CnmMtopHelper.instance(context);
    	// The session is registered under the key "milavan", the same key passed to setUserInfo
    	// below. Both must stay equal for the request to carry this session.
    	mtop.registerMultiAccountSession("milavan", sessionId, CNSessionManager
                .getInstance().getCnAccountId()+"");
    	
    	MtopBusiness business = MtopBusiness.build(mtop, request,CNSDKConfig.TTID);
    	business.setUserInfo("milavan");//这里设定为菜鸟userInfo
    	business.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
    	business.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
    	MultiLanguageUtil.addMtopMultiLangHeader(business);//添加多语言header
    	
    	IRemoteListener remoteListener = new IRemoteListener() {
			@Override
			public void onSuccess(int requestCode, MtopResponse mtopResponse, BaseOutDo outDo, Object callBackObj) {
				TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback.");
                if (mtopResponse==null) {
                    TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback, but mtopResponse is null.");
                    onFailureCallback(commonCallBack, 186003, "mtop\u8fd4\u56de\u7684reponse\u4e3a\u7a7a");
                    return;
                }
                		
                // Any non-empty "data" string on success is passed to the caller unparsed.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                String dataJson = responseJson.optString("data");
                if(TextUtils.isEmpty(dataJson)){
                	TLogAdapter.e("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl successfully, but dataJson is null.");
                    onFailureCallback(commonCallBack, 186005, "mtop\u8fd4\u56de\u7684dataJson\u4e3a\u7a7a");
                    return;
                }
                TLogAdapter.w("CnLoginSDK.MtopCNRequest", "requestHealthyCodeUrl callback successfully.");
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
                
                // With no body, the failure message is the localized network-error string, not
                // convertMsg. This is unlike the other error paths in this class.
                org.json.JSONObject responseJson = mtopResponse.getDataJsonObject();
                if (responseJson == null) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), ResourceUtil.getStringById("aliuser_network_error"));
                    return;
                }

                // Same fallback as the async methods: a zero or missing errorCode means the mtop
                // response code and the converted message are used.
                int errorCode = responseJson.optInt("errorCode");
                String errorMsg = responseJson.optString("errorMessage");
                if (errorMsg == null || errorCode == 0) {
                    onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), convertMsg(mtopResponse));
                } else {
                    onFailureCallback(commonCallBack, errorCode, errorMsg);
                }
			}
		};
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
        Context context = CNSessionManager.getInstance().getContext();
        JSONObject requestData = new JSONObject();
        requestData.put("authType", "AUTH_USER"); //指定获取支付宝授权类型
        MtopCNRequestAplipayAuthUrlData request = new MtopCNRequestAplipayAuthUrlData();
        request.setAuthUrlRequest(requestData.toJSONString());
        // The shared request class gets an explicit API name and version "1.0" here, so it targets
        // a different endpoint than requestHealthyCodeUrl.
        request.setAPI_NAME("mtop.milavan.cboss.cnaccount.alipay.userinfo.auth.url");
        request.setVERSION("1.0");
        MtopBusiness business = MtopBusiness.build(CnmMtopHelper.instance(context), request,CNSDKConfig.TTID);
        business.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        business.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        // syncRequest returns the response directly. No listener is involved, and failures surface
        // as the exception below.
        MtopResponse mtopResponse = business.syncRequest();
        // The numeric response code becomes the exception's string code, and convertMsg supplies
        // the message.
        if (!mtopResponse.isApiSuccess()) {
            throw new NetworkRequestException(String.valueOf(mtopResponse.getResponseCode()),
                    convertMsg(mtopResponse));
        }
        // A success without "data" returns "", not an exception, so callers must check for an
        // empty URL.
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
    	Context context = CNSessionManager.getInstance().getContext();
    	String sessionId = CNSessionManager.getInstance().getCnSid();
        JSONObject requestData = new JSONObject();
        requestData.put("authType", "AUTH_USER"); //指定获取支付宝授权类型
        MtopMilavanCnmemberGetAlipayAuthUrlRequest request = new MtopMilavanCnmemberGetAlipayAuthUrlRequest();
        request.setAuthUrlRequest(requestData.toJSONString());
        Mtop mtop = CnmMtopHelper.instance(context);
        // Registration must come before MtopBusiness.build and setUserInfo, so the request is tied
        // to the current session id and account id.
        mtop.registerMultiAccountSession("milavan", sessionId, CNSessionManager
                .getInstance().getCnAccountId()+"");
        MtopBusiness business = MtopBusiness.build(mtop, request,CNSDKConfig.TTID);
        business.setUserInfo("milavan");//这里设定为菜鸟userInfo
        business.setConnectionTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        business.setSocketTimeoutMilliSecond(DataProviderFactory.getDataProvider().getMtopTimeOutMS());
        MultiLanguageUtil.addMtopMultiLangHeader(business);
        MtopResponse mtopResponse = business.syncRequest();
        if (!mtopResponse.isApiSuccess()) {
            throw new NetworkRequestException(String.valueOf(mtopResponse.getResponseCode()),
                    convertMsg(mtopResponse));
        }
        // As in the method above, a successful response with no "data" yields an empty string.
        String alipayUrl = mtopResponse.getDataJsonObject().optString("data");
        return alipayUrl;
    }
    
}
