/*
 * Builds and starts six asynchronous mtop requests for the current session: a correct-data check
 * driven by a type list, a mobile correction with a selected number, a name correction, an ivToken
 * verification, an sns code check and an sns code send. Each public method checks its inputs,
 * fills a request object with the session id (plus the app key for the first three) from
 * CNSessionManager, binds the mtop instance to the session's multi-account entry, registers an
 * IRemoteListener and only then starts the request. Results reach the caller through
 * CNCommonCallBack. Every onError path goes through the two private helpers, which post onto the
 * handler from CNSDKConfig, while some success paths call the callback directly on the listener's
 * thread.
 */
package com.milavan.cnloginsdk.ui.correctMobile;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.log.TLogAdapter;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.mtop.CnmMtopHelper;
import com.milavan.cnloginsdk.network.requestData.MtopCNCheckSnsCodeData;
import com.milavan.cnloginsdk.network.requestData.MtopCNIVTokenVerifyData;
import com.milavan.cnloginsdk.network.requestData.MtopCNSendSnsCodeData;
import com.milavan.cnloginsdk.network.responseData.CnSnsCode;
import com.milavan.cnloginsdk.utils.MultiLanguageUtil;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;

/**
 * Stateless holder of static request methods; each call builds its own request and MtopBusiness,
 * so calls share only the session values read from CNSessionManager and the mtop instance returned
 * by CnmMtopHelper.
 */
public class MtopCNCorrectDataRequest {

	/**
	 * Tag passed to every TLogAdapter call in this class, so all of these requests can be filtered
	 * together in the log.
	 */
	private static final String TAG = "CnLoginSDK.MtopCNCorrectDataRequest";

	/**
	 * Result arrives later on the listener: parsed CnCheckCorrectData on success, or a code and
	 * message on failure. The context is used only to look up the mtop instance. Nothing is
	 * returned synchronously, and early validation failures call the callback before this method
	 * returns.
	 */
	public static void checkCorrectData(Context context, final String typeList, final CNCommonCallBack<CnCheckCorrectData> commonCallBack) {

		// A null context fails at once with code 186000, before any request is built; the callback
		// may be null, in which case only the log line records the failure.
		if (context == null) {
			if (commonCallBack != null) {
				commonCallBack.onFailure(186000, "请求参数context为空");
			}
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		// Only null is rejected; an empty type list passes this check and is sent to the server as
		// is.
		if (typeList == null) {
			if (commonCallBack != null) {
				commonCallBack.onFailure(186000, "请求参数context为空");
			}
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		// Session id and app key are read once here and copied into the request; later session
		// changes do not affect a request already built.
		String sid = CNSessionManager.getInstance().getCnSid();
		String appKey = CNSessionManager.getInstance().getAppKey();

		// Declared final but used only inside this method; the listener does not touch it.
		final MtopCNCheckCorrectData request = new MtopCNCheckCorrectData();
		request.setSessionId(sid);
		request.setAppKey(appKey);
		request.setTypeList(typeList);
		// The ecode flag and version "1.1" are set identically in all six methods, so a version
		// change has to be made in each of them.
		request.setNEED_ECODE(true);
		request.setVERSION("1.1");

		// Shared mtop instance for this context; the session registration below changes its state
		// for every request that uses the same account key.
		Mtop mtop = CnmMtopHelper.instance(context);
		// The account key "milavan" here matches the one passed to setUserInfo below. Change both
		// together so the request uses the session registered here. The account id is turned into
		// a string by concatenation.
		mtop.registerMultiAccountSession("milavan", sid, CNSessionManager.getInstance().getCnAccountId() + "");
		// CNSDKConfig.TTID is passed as the ttid for each request built in this class.
		MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
		mtopBusiness.setUserInfo("milavan");
		// Six-second connect timeout; a timeout is expected to reach the listener's onError rather
		// than onSuccess.
		mtopBusiness.setConnectionTimeoutMilliSecond(6000);
		// Adds the language header after the timeout and before the listener, so it is part of the
		// request that startRequest sends.
		MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

		// The listener must be registered before startRequest below, otherwise the response would
		// have no handler and the callback would never fire.
		mtopBusiness.registerListener(new IRemoteListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

				TLogAdapter.w(TAG, "checkCorrectData callback.");
				// This null branch calls the callback directly instead of posting it, so the
				// failure runs on the thread that delivered onSuccess.
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"checkCorrectData callback, but mtopResponse is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186003, "mtop返回的reponse为空");
					}
					return;
				} else {
					TLogAdapter.w(TAG, "checkCorrectData callback successfully.");
					TLogAdapter.w(TAG, mtopResponse.toString());
				}


				JSONObject responseJson = null;
				// Gives the response body's data as an org.json object; it is null when mtop could
				// not parse one, which fails with 186004.
				responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					TLogAdapter.e(TAG, "checkCorrectData callback successfully,but responseJson is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
					}
					return;
				}

				// optString turns a nested JSON object into its text, so a data object such as
				// {"a":1} becomes the string "{\"a\":1}" that fastjson parses below; a missing key
				// gives "" and fails with 186005.
				String dataJson = responseJson.optString("data");
				if (TextUtils.isEmpty(dataJson)) {
					TLogAdapter.e(TAG, "checkCorrectData callback successfully,but dataJson is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
					}
					return;
				}

				// fastjson maps the data text onto CnCheckCorrectData by field name; a parse that
				// yields null is reported as 186013.
				CnCheckCorrectData data = com.alibaba.fastjson.JSONObject.parseObject(dataJson,CnCheckCorrectData.class);
				if (data == null) {
					if (commonCallBack != null) {
						commonCallBack.onFailure(186013, "response content is null");
					}
					return;
				}

				// Success is delivered directly on the listener thread, not through
				// onSuccessCallback, so no handler post happens here.
				if (commonCallBack != null) {
					commonCallBack .onSuccess(data);
				}

			}

			// Every failure in this handler goes through onFailureCallback, so it is posted to the
			// SDK handler and silently dropped if that handler is null.
			@SuppressWarnings("rawtypes")
			@Override
			public void onError(int i, MtopResponse mtopResponse, Object o) {

				TLogAdapter.e(TAG, "mtop checkCorrectData called failed.");

				// With no response object there is no code to forward, so the local code 186003 is
				// used.
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"checkCorrectData callback, but mtopResponse is null.");
					onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
					return;
				}

				// Without a parsed data object, mtop's own response code and retMsg are forwarded
				// unchanged.
				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
					return;
				}

				// optInt yields 0 when errorCode is missing or not a number, which makes the check
				// below fall back to mtop's code.
				int errorCode = responseJson.optInt("errorCode");
				String errorMessage = responseJson.optString("errorMessage");
				// Example: data {"errorCode":1001,"errorMessage":"x"} forwards (1001, "x"); data
				// {"errorMessage":"x"} gives errorCode 0, so mtop's response code and retMsg are
				// forwarded instead.
				if ((errorMessage == null) || (errorCode == 0)) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
				} else {
					onFailureCallback(commonCallBack, errorCode, errorMessage);
				}
			}
		});

		TLogAdapter.w(TAG, "checkCorrectData requesting");
		// Asynchronous: this returns at once and the outcome arrives later through one of the
		// listener methods above.
		mtopBusiness.startRequest();
	}


	/**
	 * Sends the selected mobile to the server. Success reports only true and carries none of the
	 * response content, though a non-empty data field is still required. The context is used only
	 * to obtain the mtop instance.
	 */
	public static void correctMobile(Context context, String selectedMobile, final CNCommonCallBack<Boolean> commonCallBack) {

		if (context == null) {
			if (commonCallBack != null) {
				commonCallBack.onFailure(186000, "请求参数context为空");
			}
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		// Neither value is null-checked here; whatever the session manager holds is copied into
		// the request.
		String sid = CNSessionManager.getInstance().getCnSid();
		String appKey = CNSessionManager.getInstance().getAppKey();

		final MtopCNCorrectMobileData request = new MtopCNCorrectMobileData();
		request.setSessionId(sid);
		request.setAppKey(appKey);
		// The selected mobile is passed through without any check, so null or empty values reach
		// the server unchanged.
		request.setSelectedMobile(selectedMobile);
		request.setNEED_ECODE(true);
		request.setVERSION("1.1");

		Mtop mtop = CnmMtopHelper.instance(context);
		mtop.registerMultiAccountSession("milavan", sid, CNSessionManager.getInstance().getCnAccountId() + "");
		MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
		mtopBusiness.setUserInfo("milavan");
		mtopBusiness.setConnectionTimeoutMilliSecond(6000);
		MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

		mtopBusiness.registerListener(new IRemoteListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

				TLogAdapter.w(TAG, "correctMobile callback.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"correctMobile callback, but mtopResponse is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186003, "mtop返回的reponse为空");
					}
					return;
				} else {
					TLogAdapter.w(TAG, "correctMobile callback successfully.");
					TLogAdapter.w(TAG, mtopResponse.toString());
				}

				// The success path still demands a data object and a non-empty data field,
				// returning 186004 or 186005 otherwise, even though their content is not read.
				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					TLogAdapter.e(TAG, "correctMobile callback successfully,but responseJson is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186004, "mtop返回的reponseJson为空");
					}
					return;
				}

				String dataJson = responseJson.optString("data");
				if (TextUtils.isEmpty(dataJson)) {
					TLogAdapter.e(TAG, "correctMobile callback successfully,but dataJson is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186005, "mtop返回的dataJson为空");
					}
					return;
				}

				// Called directly on the listener thread with the constant true.
				if (commonCallBack != null) {
					commonCallBack.onSuccess(true);
				}
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onError(int i, MtopResponse mtopResponse, Object o) {

				TLogAdapter.e(TAG, "mtop correctMobile called failed.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"correctMobile callback, but mtopResponse is null.");
					onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
					return;
				}

				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
					return;
				}

				int errorCode = responseJson.optInt("errorCode");
				String errorMessage = responseJson.optString("errorMessage");
				if ((errorMessage == null) || (errorCode == 0)) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
				} else {
					onFailureCallback(commonCallBack, errorCode, errorMessage);
				}
			}
		});

		TLogAdapter.w(TAG, "correctMobile requesting");
		mtopBusiness.startRequest();
	}


	/**
	 * Sends only the session id and app key. Success always reports null, so callers get nothing
	 * of type AlipayAuthorizeResult from this method and must treat null as success.
	 */
	public static void correctName(Context context, final CNCommonCallBack<AlipayAuthorizeResult> commonCallBack) {

		if (context == null) {
			if (commonCallBack != null) {
				commonCallBack.onFailure(186000, "请求参数context为空");
			}
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		String sid = CNSessionManager.getInstance().getCnSid();
		String appKey = CNSessionManager.getInstance().getAppKey();

		// The request carries no correction value of its own, only the session fields set below.
		final MtopCNCorrectNameData request = new MtopCNCorrectNameData();
		request.setSessionId(sid);
		request.setAppKey(appKey);
		request.setNEED_ECODE(true);
		request.setVERSION("1.1");

		Mtop mtop = CnmMtopHelper.instance(context);
		mtop.registerMultiAccountSession("milavan", sid, CNSessionManager.getInstance().getCnAccountId() + "");
		MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
		mtopBusiness.setUserInfo("milavan");
		mtopBusiness.setConnectionTimeoutMilliSecond(6000);
		MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

		mtopBusiness.registerListener(new IRemoteListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

				TLogAdapter.w(TAG, "correctName callback.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"correctName callback, but mtopResponse is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186003, "mtop返回的reponse为空");
					}
					return;
				} else {
					TLogAdapter.w(TAG, "correctName callback successfully.");
					TLogAdapter.w(TAG, mtopResponse.toString());
				}

				// Unlike the two methods above, the response data is not examined, so any non-null
				// response counts as success.
				if (commonCallBack != null) {
					commonCallBack.onSuccess(null);
				}
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onError(int i, MtopResponse mtopResponse, Object o) {

				TLogAdapter.e(TAG, "mtop correctName called failed.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"correctName callback, but mtopResponse is null.");
					onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
					return;
				}

				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
					return;
				}

				int errorCode = responseJson.optInt("errorCode");
				String errorMessage = responseJson.optString("errorMessage");
				if ((errorMessage == null) || (errorCode == 0)) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
				} else {
					onFailureCallback(commonCallBack, errorCode, errorMessage);
				}
			}
		});

		TLogAdapter.w(TAG, "correctName requesting");
		mtopBusiness.startRequest();
	}


	/**
	 * Takes both context and session id from CNSessionManager rather than from the caller. Success
	 * delivers a null string through the posted helper, so only the choice between onSuccess and
	 * onFailure carries meaning.
	 */
	public static void checkIVTokenVerify(String accountId, String actionType, String ivToken, final CNCommonCallBack<String> commonCallBack) {

		// Both values are read before either check, so a missing context is reported (186000) in
		// preference to a missing session id.
		Context context = CNSessionManager.getInstance().getContext();
		String sid = CNSessionManager.getInstance().getCnSid();

		if (context == null) {
			onFailureCallback(commonCallBack, 186000, "请求参数context为空");
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		// A null session id fails with 186007 before any request is built; an empty id is not
		// rejected.
		if (sid == null) {
			onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
			TLogAdapter.e(TAG, "请求参数sessionId为空");
			return;
		}
		
		// The account id, action type and token are copied into the request without checks; no app
		// key is set on this request.
		final MtopCNIVTokenVerifyData request = new MtopCNIVTokenVerifyData();
		request.setSessionId(sid);
		request.setAccountId(accountId);
		request.setActionType(actionType);
		request.setIvtoken(ivToken);
		request.setNEED_ECODE(true);
		request.setVERSION("1.1");

		Mtop mtop = CnmMtopHelper.instance(context);
		mtop.registerMultiAccountSession("milavan", sid, CNSessionManager.getInstance().getCnAccountId() + "");
		MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
		mtopBusiness.setUserInfo("milavan");
		mtopBusiness.setConnectionTimeoutMilliSecond(6000);
		MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

		mtopBusiness.registerListener(new IRemoteListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

				TLogAdapter.w(TAG, "CheckIVTokenVerify callback.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"CheckIVTokenVerify callback, but mtopResponse is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186003, "mtop返回的reponse为空");
					}
					return;
				} else {
					TLogAdapter.w(TAG, mtopResponse.toString());
				}

				// Posted through onSuccessCallback, so unlike the first three methods the success
				// reaches the caller on the SDK handler's thread, and is dropped if that handler
				// is null.
				onSuccessCallback(commonCallBack, null);
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onError(int i, MtopResponse mtopResponse, Object o) {

				TLogAdapter.e(TAG, "mtop CheckIVTokenVerify called failed.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"CheckIVTokenVerify callback, but mtopResponse is null.");
					onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
					return;
				}

				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
					return;
				}

				int errorCode = responseJson.optInt("errorCode");
				String errorMessage = responseJson.optString("errorMessage");
				if ((errorMessage == null) || (errorCode == 0)) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
				} else {
					onFailureCallback(commonCallBack, errorCode, errorMessage);
				}
			}
		});

		TLogAdapter.w(TAG, "CheckIVTokenVerify requesting");
		mtopBusiness.startRequest();
	}


	/**
	 * Follows the same context and session checks as checkIVTokenVerify and likewise reports
	 * success with a null result, posted through the handler.
	 */
	public static void checkSnsCode(String securityCode, String checkCode, final CNCommonCallBack<String> commonCallBack) {

		Context context = CNSessionManager.getInstance().getContext();
		String sid = CNSessionManager.getInstance().getCnSid();

		if (context == null) {
			onFailureCallback(commonCallBack, 186000, "请求参数context为空");
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		if (sid == null) {
			onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
			TLogAdapter.e(TAG, "请求参数sessionId为空");
			return;
		}

		// The security code and check code go into the request unchecked; as in the other sns
		// request, the app key is not set.
		final MtopCNCheckSnsCodeData request = new MtopCNCheckSnsCodeData();
		request.setSessionId(sid);
		request.setSecurityCode(securityCode);
		request.setCheckCode(checkCode);
		request.setNEED_ECODE(true);
		request.setVERSION("1.1");

		Mtop mtop = CnmMtopHelper.instance(context);
		mtop.registerMultiAccountSession("milavan", sid, CNSessionManager.getInstance().getCnAccountId() + "");
		MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
		mtopBusiness.setUserInfo("milavan");
		mtopBusiness.setConnectionTimeoutMilliSecond(6000);
		MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

		mtopBusiness.registerListener(new IRemoteListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

				TLogAdapter.w(TAG, "checkSnsCode callback.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"checkSnsCode callback, but mtopResponse is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186003, "mtop返回的reponse为空");
					}
					return;
				}

				// The response body is neither logged nor inspected; a non-null response alone
				// counts as success.
				onSuccessCallback(commonCallBack, null);
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onError(int i, MtopResponse mtopResponse, Object o) {

				TLogAdapter.e(TAG, "mtop checkSnsCode called failed.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"checkSnsCode callback, but mtopResponse is null.");
					onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
					return;
				}

				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
					return;
				}

				int errorCode = responseJson.optInt("errorCode");
				String errorMessage = responseJson.optString("errorMessage");
				if ((errorMessage == null) || (errorCode == 0)) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
				} else {
					onFailureCallback(commonCallBack, errorCode, errorMessage);
				}
			}
		});

		TLogAdapter.w(TAG, "checkSnsCode requesting");
		mtopBusiness.startRequest();
	}


	/**
	 * Requests an sns code for the given mobile and returns the parsed CnSnsCode. Its success
	 * failures (186004, 186005, 186013) are posted through the handler, unlike the matching
	 * branches in checkCorrectData, which call the callback directly.
	 */
	public static void sendSnsCode(String mobileNo, final CNCommonCallBack<CnSnsCode> commonCallBack) {

		Context context = CNSessionManager.getInstance().getContext();
		String sid = CNSessionManager.getInstance().getCnSid();

		if (context == null) {
			onFailureCallback(commonCallBack, 186000, "请求参数context为空");
			TLogAdapter.e(TAG, "请求参数context为空");
			return;
		}

		if (sid == null) {
			onFailureCallback(commonCallBack, 186007, "请求参数sessionId为空");
			TLogAdapter.e(TAG, "请求参数sessionId为空");
			return;
		}

		// The mobile number is sent unchecked, so a null or empty value reaches the server
		// unchanged.
		final MtopCNSendSnsCodeData request = new MtopCNSendSnsCodeData();
		request.setSessionId(sid);
		request.setMobile(mobileNo);
		request.setNEED_ECODE(true);
		request.setVERSION("1.1");

		Mtop mtop = CnmMtopHelper.instance(context);
		mtop.registerMultiAccountSession("milavan", sid, CNSessionManager.getInstance().getCnAccountId() + "");
		MtopBusiness mtopBusiness = MtopBusiness.build(mtop, request, CNSDKConfig.TTID);
		mtopBusiness.setUserInfo("milavan");
		mtopBusiness.setConnectionTimeoutMilliSecond(6000);
		MultiLanguageUtil.addMtopMultiLangHeader(mtopBusiness);

		mtopBusiness.registerListener(new IRemoteListener() {
			@Override
			@SuppressWarnings("rawtypes")
			public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

				TLogAdapter.w(TAG, "checkSnsCode callback.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"checkSnsCode callback, but mtopResponse is null.");
					if (commonCallBack != null) {
						commonCallBack.onFailure(186003, "mtop返回的reponse为空");
					}
					return;
				} else {
					TLogAdapter.w(TAG, mtopResponse.toString());
				}

				// Same data extraction as checkCorrectData, but each failure here goes through
				// onFailureCallback rather than a direct call.
				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					TLogAdapter.e(TAG, "sendSnsCode callback successfully,but responseJson is null.");
					onFailureCallback(commonCallBack, 186004, "mtop返回的reponseJson为空");
					return;
				}

				String dataJson = responseJson.optString("data");
				if (TextUtils.isEmpty(dataJson)) {
					TLogAdapter.e(TAG, "sendSnsCode callback successfully,but dataJson is null.");
					onFailureCallback(commonCallBack, 186005, "mtop返回的dataJson为空");
					return;
				}

				// fastjson fills CnSnsCode from the data text; a null result is reported as
				// 186013.
				CnSnsCode data = com.alibaba.fastjson.JSONObject.parseObject(dataJson,CnSnsCode.class);
				if (data == null) {
					onFailureCallback(commonCallBack, 186013, "response content is null");
					return;
				}

				// The parsed object is passed to the caller as is, on the handler thread.
				onSuccessCallback(commonCallBack, data);
			}

			@SuppressWarnings("rawtypes")
			@Override
			public void onError(int i, MtopResponse mtopResponse, Object o) {

				TLogAdapter.e(TAG, "mtop checkSnsCode called failed.");
				if (mtopResponse == null) {
					TLogAdapter.e(TAG,"checkSnsCode callback, but mtopResponse is null.");
					onFailureCallback(commonCallBack, 186003, "mtop返回的reponse为空");
					return;
				}

				JSONObject responseJson = mtopResponse.getDataJsonObject();
				if (responseJson == null) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
					return;
				}

				int errorCode = responseJson.optInt("errorCode");
				String errorMessage = responseJson.optString("errorMessage");
				if ((errorMessage == null) || (errorCode == 0)) {
					onFailureCallback(commonCallBack, mtopResponse.getResponseCode(), mtopResponse.getRetMsg());
				} else {
					onFailureCallback(commonCallBack, errorCode, errorMessage);
				}
			}
		});

		TLogAdapter.w(TAG, "checkSnsCode requesting");
		mtopBusiness.startRequest();
	}


	/**
	 * Raw CNCommonCallBack lets one helper serve every result type. The caller must pass a result
	 * matching the callback's type argument, since no check is made here. Delivery is asynchronous
	 * through a post, so the callback runs after the current listener call returns.
	 */
	private static void onSuccessCallback(final CNCommonCallBack commonCallBack, final Object result) {
		// The handler is fetched twice, once to test and once to post, so both reads rely on it
		// staying non-null in between; if it is null the result is dropped without a log.
		if (commonCallBack != null && CNSDKConfig.getHander() != null) {
			CNSDKConfig.getHander().post(new Runnable() {
				@Override
				public void run() {
					commonCallBack.onSuccess(result);
				}
			});
		}
	}

	/**
	 * Failure counterpart of onSuccessCallback. The code and message are captured in final locals
	 * so the posted Runnable delivers exactly the values chosen by the caller.
	 */
	private static void onFailureCallback(final CNCommonCallBack commonCallBack, final int errorCode, final String errorMessage) {
		// When either the callback or the handler is null, the failure is discarded silently;
		// every onError branch in this class depends on this path.
		if (commonCallBack != null && CNSDKConfig.getHander() != null) {
			CNSDKConfig.getHander().post(new Runnable() {
				@Override
				public void run() {
					commonCallBack.onFailure(errorCode, errorMessage);
				}
			});
		}
	}
}
