/*
 * Bridges JavaScript calls from pages in a WindVane web container to native login-SDK features.
 * WindVane calls execute with an action name and a JSON params string, and execute hands it to one
 * private handler, which answers the page through the WVCallBackContext either at once or later
 * from an asynchronous callback. Most handlers that need an Activity first check that mContext is
 * one and return false otherwise, telling the container the call was not handled. Some handlers
 * finish the hosting page. modifyMobile and updateAvatar store the callback context in a static
 * field so another component can answer the page later.
 */
package com.milavan.cnloginsdk.wvplugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnMemberConfig;
import com.milavan.cnloginsdk.core.CnMemberRpAuth;
import com.milavan.cnloginsdk.model.AlipayAuthorizeListener;
import com.milavan.cnloginsdk.model.AlipayAuthorizeResult;
import com.milavan.cnloginsdk.model.CnMemberRpAuthCallback;
import com.milavan.cnloginsdk.network.CnJsBridgeMtopSendService;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.callback.MtopCompletionCallback;
import com.milavan.cnloginsdk.network.callback.SeizeMobileLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.UpdateAvatarActivity;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.cnloginsdk.ui.fragment.CnAlertDialog;
import com.milavan.cnloginsdk.utils.AlipayAuthorizeHelper;
import com.milavan.cnloginsdk.utils.CnAlipayAuthorizeHelper;
import com.milavan.android.login.util.CnProtocolUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.membercenter.security.AccountSecurityJSbridge;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * Description : h5 runs in windvane container, js will call native via windvane plugin
 */
public class CnMemberSdkPlugin extends WVApiPlugin {

    private static final String TAG = CnMemberSdkPlugin.class.getSimpleName();

    /* --method-- Return SDK version */
    private static final String GET_SDK_VERSION = "getSdkVersion";
    private static final String VERSION = "v";
    /* --method-- close current web view page */
    private static final String CLOSE_WEB_VIEW_PAGE = "closeCurPage";
    /* --method-- open account security center */
    private static final String OPEN_ACCOUNT_SECURITY_CENTER = "openAccountSecurityCenter";
    /* --method-- when webPage open, check rp auth status, if error, jump to seizeMobile page */
    private static final String NOTIFY_RP_AUTH_RESULT = "notifyRpAuthResult";
    /* --method-- after rp auth failed, and call seizeMobile suc/failed JsBridge method */
    private static final String NOTIFY_SEIZE_MOBILE_RESULT = "notifySeizeMobileResult";

    /* --method-- send mtop request to server */
    private static final String SEND_MTOP_REQUEST = "sendMtopRequest";
    private static final String API = "api";
    private static final String DATA = "data";
    private static final String ECODE = "ecode";

    /* --method-- get service agreement info */
    private static final String GET_SERVICE_AGREEMENT = "getServiceAgreement";
    /**
     * Internal selector passed to putProtocolConfig, not an action name sent by JavaScript; it
     * must match the case label there, or both title and url come back null.
     */
    private static final String SERVICE_AGREEMENT_TYPE = "serviceAgreement";

    /* --method-- return login successful user info */
    private static final String GET_FULL_INFO = "getSessionInfo";

    /* --method-- notify webView delete account suc event */
    private static final String NOTIFY_ACCOUNT_DELETE = "notifyAccountDelete";

    /* --method-- notify Alipay authorize */
    private static final String NOTIFY_ALIPAY_AUTHORIZE = "callAlipayAuth";

    /* --method-- switch company */
    private static final String SWITCH_COMPANY = "switchCompany";

    /* --method-- real-person authentication*/
    private static final String RP_AUTH = "rpAuth";

    /* --method-- update user avatar */
    private static final String UPDATE_AVATAR = "updateAvatar";

    /* --method-- mobile change */
    private static final String ACCOUNT_SECURITY_ACTION = "accountSecurityAction";
    /**
     * Action name JavaScript uses for a mobile change; ACCOUNT_SECURITY_ACTION above is the
     * different name forwarded to AccountSecurityJSbridge.
     */
    private static final String MODIFY_MOBILE = "modifyMobile";

    /* --method-- get sessionId */
    private static final String SESSION_ID = "getSessionId";

    /* platform value returned to js */
    private static final String PLATFORM = "Android";
    /* --method-- get privacy policy */
    private static final String GET_PRIVACY_POLICY = "getPrivacyPolicy";
    /**
     * Internal selector for putProtocolConfig, paired with SERVICE_AGREEMENT_TYPE; like that one
     * it is never matched against an incoming action.
     */
    private static final String PRIVACY_POLICY_TYPE = "privacyPolicy";
    /* --seizeMobile-- seized type meaning the new mobile number is used */
    private static final int SEIZE_MOBILE_TYPE_USE_NEW = 1;
    /* --rpAuth-- result code for failed rp auth */
    private static final int RP_AUTH_FAILED_CODE = 2;

    /**
     * Returns true when the action was recognised and its handler accepted it; the page's actual
     * result always travels through callBackContext, often after this method has returned.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Every branch overwrites this except NOTIFY_ACCOUNT_DELETE, which relies on the initial
        // true.
        boolean isValidAction = true;
        switch (action) {

            case NOTIFY_RP_AUTH_RESULT:
                isValidAction = openSeizeMobileWebView(params, callBackContext);
                break;

            case NOTIFY_SEIZE_MOBILE_RESULT:
                isValidAction = seizeMobileResultHandler(params, callBackContext);
                break;

            case OPEN_ACCOUNT_SECURITY_CENTER:
                isValidAction = openAccountSecurityCenter(callBackContext);
                break;

            case SEND_MTOP_REQUEST:
                isValidAction = handleSendMtopRequest(params, callBackContext);
                break;

            case GET_SDK_VERSION:
                isValidAction = getCnLoginSdkVersion(callBackContext);
                break;

            case CLOSE_WEB_VIEW_PAGE:
                isValidAction = closeWebViewCurrentPage(callBackContext);
                break;

            case GET_SERVICE_AGREEMENT:
                isValidAction = putProtocolConfig(SERVICE_AGREEMENT_TYPE, callBackContext);
                break;

            // Handled inline: the local broadcast is sent before the page is answered, and the
            // action always reports as handled.
            case NOTIFY_ACCOUNT_DELETE:
                notifyAccountDeletedResult();
                callBackContext.success();
                break;

            case NOTIFY_ALIPAY_AUTHORIZE:
                isValidAction = notifyAlipayAuthorize(callBackContext);
                break;

            case GET_FULL_INFO:
                isValidAction = getFullInfo(callBackContext);

                break;

            case SWITCH_COMPANY:
                isValidAction = switchCompany(params, callBackContext);
                break;

            case GET_PRIVACY_POLICY:
                isValidAction = putProtocolConfig(PRIVACY_POLICY_TYPE, callBackContext);
                break;

            case RP_AUTH:
                isValidAction = rpAuth(callBackContext);
                break;

            case MODIFY_MOBILE:
                isValidAction = modifyMobile(callBackContext);
                break;

            case UPDATE_AVATAR:
                isValidAction = updateAvatar(callBackContext);
                break;

            case SESSION_ID:
                isValidAction = getSessionId(callBackContext);
                break;

            // Unknown action names return false so the container treats the call as unhandled; no
            // callback is invoked for them.
            default:
                isValidAction = false;

        }
        return isValidAction;
    }

    /**
     * handle send mtopRequest
     */
    private boolean handleSendMtopRequest(String params, final WVCallBackContext callBackContext) {
        // Returns true at once; the page is answered only when the send service calls
        // onCompletion.
        CnJsBridgeMtopSendService.getInstance().sendRequest(mContext, params, new MtopCompletionCallback() {
            @Override
            public void onCompletion(String retCode, String retMessage, String response) {
                // Only the case where all three values are blank is an error; otherwise each
                // non-blank value becomes a key. Example: retCode "SUCCESS", blank message and
                // response "{\"a\":1}" give {"code":"SUCCESS","data":{"a":1}}.
                if (StringUtils.isBlank(retCode) && StringUtils.isBlank(retMessage) && StringUtils.isBlank(response)) {
                    callBackContext.error("参数错误");
                    return;
                }
                JSONObject jsonRet = new JSONObject();
                if (!StringUtils.isBlank(retCode)) {
                    jsonRet.put("code", retCode);
                }
                if (!StringUtils.isBlank(retMessage)) {
                    jsonRet.put("msg", retMessage);
                }
                if (!StringUtils.isBlank(response)) {
                    // The response text must be a JSON object, since it is parsed into a Map and
                    // nested under "data" rather than passed through as a string.
                    jsonRet.put("data", JSONObject.parseObject(response, Map.class));
                }
                Log.i("send_mtop_request", "data: " + jsonRet.toJSONString());
                callBackContext.success(jsonRet.toString());
            }
        });
        return true;
    }


    /**
     * Close current web view
     */
    private boolean closeWebViewCurrentPage(WVCallBackContext callBackContext) {
        // The page is closed only when the context is an Activity, but success is sent either way,
        // so the page cannot tell whether it was closed.
        if (mContext != null && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        callBackContext.success();
        return true;
    }

    /**
     * Return SDK version
     */
    private boolean getCnLoginSdkVersion(WVCallBackContext callBackContext) {
        // The version is a literal here, so it must be edited by hand to stay in step with the SDK
        // release.
        WVResult wvResult = new WVResult("HY_SUCCESS");
        wvResult.addData("version", "2.5.0.1");

        callBackContext.success(wvResult);
        return true;
    }


    /***
     * Open account security center
     */
    private boolean openAccountSecurityCenter(WVCallBackContext callBackContext) {
        // Navigation is started by scene name and success is returned without waiting for the
        // account page to open.
        CNLoginManager.navByScene(mContext, "AccountList");
        callBackContext.success();
        return true;
    }

    /**
     * when webPage open, check rp auth status, if error, jump to seizeMobile page
     */
    private boolean openSeizeMobileWebView(String params, WVCallBackContext callBackContext) {
        // params must be JSON carrying a resultCode field; the user info read next comes from the
        // login manager's current session.
        JSONObject jsonObject = JSONObject.parseObject(params);
        Integer resultCode = jsonObject.getInteger("resultCode");
        CnUserInfo cnUserInfo = CNLoginManager.getCnUserInfo();
        String certNo = cnUserInfo.getCertNo();
        String url;

        // user has a mobile but no certNo: on rp auth failure, open the seize mobile web page
        if (cnUserInfo.getMobile() != null && certNo == null) {
            url = fetchSeizeMobileUrl();
            // Only RP_AUTH_FAILED_CODE acts. Example: resultCode 2, a non-null mobile and a null
            // certNo close this page and open the seize-mobile page; resultCode 1 in the same
            // state does nothing.
            switch (resultCode) {
                case RP_AUTH_FAILED_CODE:
                    if (mContext != null && mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                    // Opens the environment-specific page chosen by fetchSeizeMobileUrl, still
                    // using mContext after finish was requested on it.
                    WebViewActivity.openUrl(mContext, url, "确认信息");
                    break;
                default:
                    break;
            }
        }

        // Success is sent on every path, including when no page was opened.
        callBackContext.success();
        return true;
    }

    /**
     * handle seizeMobile result: log out, then show a tip dialog on the login page
     */
    private boolean seizeMobileResultHandler(String params, WVCallBackContext callBackContext) {
        // type and mobile are final because they are read inside the nested logout and dialog
        // callbacks, which run after this method returns.
        JSONObject jsonObject = JSONObject.parseObject(params);
        final Integer type = jsonObject.getInteger("type");
        final String mobile = jsonObject.getString("mobile");
        // The page is answered before logout starts, because logout later finishes this page and
        // the callback could no longer reach it.
        callBackContext.success();
        CNLoginManager.logout(new CnLogoutCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                // Nothing happens unless logout reports true; a false result or an onFailure
                // leaves the user on this page.
                if (aBoolean) {
                    // The dialog is not shown here; the callback is stored in CnMemberConfig and
                    // runs only when some component later calls it with a BaseActivity.
                    CnMemberConfig.setSeizeMobileLogoutCallback(new SeizeMobileLogoutCallback() {
                        @Override
                        public void onResult(BaseActivity baseActivity) {
                            String title;
                            String message;
                            // Type SEIZE_MOBILE_TYPE_USE_NEW gets the mobile-updated title and
                            // message; every other type value gets the generic tip and retry
                            // wording, both formatted with the mobile from params.
                            if (type == SEIZE_MOBILE_TYPE_USE_NEW) {
                                title = baseActivity.getResources().getString(R.string.cnloginsdk_mobile_update_success);
                                message = String.format(baseActivity.getResources()
                                        .getString(R.string.cnloginsdk_mobile_has_change), mobile);
                            } else {
                                title = baseActivity.getResources().getString(R.string.cnloginsdk_tip);
                                message = String.format(baseActivity.getResources()
                                        .getString(R.string.cnloginsdk_mobile_login_retry), mobile);
                            }
                            String buttonText = baseActivity.getResources().getString(R.string.cnloginsdk_check_out);
                            new CnAlertDialog(baseActivity, title, message, buttonText).show();
                        }
                    });
                    // The web page is closed first and login is then started, so the stored
                    // callback shows its dialog over the login flow, not over this page.
                    if (mContext != null && mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                    Login.login(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });

        return true;
    }

    private String fetchSeizeMobileUrl() {
        String url;
        // Only the ONLINE environment gets the production host; every other CNEvnEnum value uses
        // the pre-release host.
        if (CNSDKConfig.getCnEvnEnum() == CNEvnEnum.ONLINE) {
            url = "https://account.example/setting/seizeMobile.htm";
        } else {
            url = "https://pre-account.example/setting/seizeMobile.htm";
        }
        return url;
    }

    /**
     * Builds a title from string resources and a url from CnProtocolUtil for the requested
     * protocol and returns both as data on a success result.
     */
    private boolean putProtocolConfig(String protocolType, WVCallBackContext callBackContext) {
        String title = null;
        String url = null;
        switch (protocolType) {
            case SERVICE_AGREEMENT_TYPE:
                title = mContext.getResources().getString(R.string.cnloginsdk_milavan_service_agreement);
                url = CnProtocolUtil.getServiceProtocol();
                break;
            case PRIVACY_POLICY_TYPE:
                title = mContext.getResources().getString(R.string.cnloginsdk_privacy_policy);
                url = CnProtocolUtil.getPrivacyProtocol();
                break;
            // An unmatched type leaves title and url null, and the page still receives a success
            // result with null values.
            default:
                break;
        }

        WVResult wvResult = new WVResult("HY_SUCCESS");
        wvResult.addData("title", title);
        wvResult.addData("url", url);
        callBackContext.success(wvResult);
        return true;
    }

    /**
     * start Alipay authorize activity
     */
    private boolean notifyAlipayAuthorize(final WVCallBackContext callBack) {
        // Success, cancel and error are all reported through callBack.success; the page has to
        // check the "success" flag to tell them apart.
        if (mContext != null && mContext instanceof Activity) {
            AlipayAuthorizeHelper.notifyAlipayAuthorize(
                    (Activity) mContext, new AlipayAuthorizeListener() {
                        @Override
                        public void onSuccess(AlipayAuthorizeResult result) {
                            WVResult wvResult = new WVResult("HY_SUCCESS");
                            wvResult.addData("success", true);
                            wvResult.addData("authCode", result.getAuthCode());
                            wvResult.addData("targetId", result.getTargetId());
                            wvResult.addData("scope", result.getScope());
                            callBack.success(wvResult);
                        }

                        @Override
                        public void onCancel() {
                            WVResult wvResult = new WVResult("HY_SUCCESS");
                            wvResult.addData("success", false);
                            // Cancel sends a fixed error code as a string, whereas onError sends
                            // the integer code it receives, so errorCode can arrive as either
                            // type.
                            wvResult.addData("errorCode", "6001");
                            wvResult.addData("errorMsg", "用户取消支付宝授权");
                            callBack.success(wvResult);
                        }

                        @Override
                        public void onError(int code, String message) {
                            WVResult wvResult = new WVResult("HY_SUCCESS");
                            wvResult.addData("success", false);
                            wvResult.addData("errorCode", code);
                            wvResult.addData("errorMsg", message);
                            callBack.success(wvResult);
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * start Alipay authorize activity
     */
    private boolean notifyCnAlipayAuthorize(final WVCallBackContext callBack) {
        if (mContext != null && mContext instanceof Activity) {
            CnAlipayAuthorizeHelper.notifyCnAlipayAuthorize((Activity) mContext, new CNCommonCallBack<AlipayAuthorizeResult>() {
                @Override
                public void onSuccess(AlipayAuthorizeResult result) {
                    WVResult wvResult = new WVResult("HY_SUCCESS");
                    wvResult.addData("success", true);
                    wvResult.addData("authCode", result.getAuthCode());
                    wvResult.addData("targetId", result.getTargetId());
                    wvResult.addData("scope", result.getScope());
                    callBack.success(wvResult);
                }

                @Override
                public void onFailure(int code, String message) {
                    WVResult wvResult = new WVResult("HY_SUCCESS");
                    wvResult.addData("success", false);
                    wvResult.addData("errorCode", code);
                    wvResult.addData("errorMsg", message);
                    callBack.success(wvResult);
                }
            });
            return true;
        }
        return false;
    }


    /**
     * switch to the company of the given employeeId
     */
    private boolean switchCompany(String params, final WVCallBackContext callback) {
        // employeeId must be a decimal string; it is parsed with Long.parseLong before the switch
        // starts.
        JSONObject jsonObject = JSON.parseObject(params);
        String employeeId = jsonObject.getString("employeeId");
        if (mContext != null && mContext instanceof Activity) {
            // Both outcomes go through callback.success with a "success" flag and the platform
            // name, matching the shape used by getFullInfo.
            CNSDKConfig.switchCompany(mContext, Long.parseLong(employeeId), new CNCommonCallBack<CnLoginInfo>() {
                @Override
                public void onSuccess(CnLoginInfo cnLoginInfo) {
                    JSONObject data = new JSONObject();
                    data.put("success", true);
                    data.put("platform", PLATFORM);
                    // The login info object is serialized by fastjson when toString is called, so
                    // its bean properties become the fields of "data".
                    data.put("data", cnLoginInfo);
                    callback.success(data.toString());
                }

                @Override
                public void onFailure(int code, String message) {
                    JSONObject data = new JSONObject();
                    data.put("success", false);
                    data.put("platform", PLATFORM);
                    data.put("errorCode", code);
                    data.put("errorMsg", message);
                    callback.success(data.toString());
                }
            });
            return true;
        }
        return false;
    }

    /**
     * return login successful user info
     */
    private boolean getFullInfo(final WVCallBackContext callBack) {
        if (mContext != null && mContext instanceof Activity) {
            // Same response shape as switchCompany: a "success" flag, "platform", and either
            // "data" or errorCode and errorMsg, all delivered through success.
            CNSDKConfig.queryFullInfo(mContext, new CNCommonCallBack<CnFullInfo>() {
                @Override
                public void onSuccess(CnFullInfo cnFullInfo) {
                    JSONObject data = new JSONObject();
                    data.put("success", true);
                    data.put("platform", PLATFORM);
                    data.put("data", cnFullInfo);
                    callBack.success(data.toString());
                }

                @Override
                public void onFailure(int code, String message) {
                    JSONObject data = new JSONObject();
                    data.put("success", false);
                    data.put("platform", PLATFORM);
                    data.put("errorCode", code);
                    data.put("errorMsg", message);
                    callBack.success(data.toString());
                }
            });
            return true;
        }
        return false;
    }

    /**
     * broadcast the account deleted event
     */
    private void notifyAccountDeletedResult() {
        // The action string is the enum constant's name, so receivers must register for exactly
        // CN_ACCOUNT_DELETE; LocalBroadcastManager delivers it only to receivers in this process.
        Intent accountDeletedIntent = new Intent(CNLoginAction.CN_ACCOUNT_DELETE.name());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(accountDeletedIntent);
    }

    /**
     * mobile change
     */
    private boolean modifyMobile(WVCallBackContext callBackContext) {
        if (mContext != null && mContext instanceof Activity) {
            // Builds {"menuStyle":"native","scene":"changeMobile"} as the params the
            // account-security bridge expects for its mobile-change scene.
            Map<String, String> jsonMap = new HashMap<>();
            jsonMap.put("menuStyle", "native");
            jsonMap.put("scene", "changeMobile");
            String params = JSONObject.toJSONString(jsonMap);
            // Answered again once the login SDK reports the changed mobile.
            CNSDKConfig.modifyMobileCallback = callBackContext;
            // The same callback context is handed to the security bridge, so the page can be
            // answered both by that bridge and by the stored modifyMobileCallback.
            new AccountSecurityJSbridge().execute(ACCOUNT_SECURITY_ACTION, params, callBackContext);
            return true;
        }
        return false;
    }

    /**
     * rpAuth
     */
    private boolean rpAuth(final WVCallBackContext callBackContext) {
        if (mContext == null)
            return false;
        // Success sends only {"success":true} and drops the audit value; failure passes the code
        // and reason on as strings, both through success.
        CnMemberRpAuth.doBeforeAuth((Activity) mContext, new CnMemberRpAuthCallback() {
            @Override
            public void onSuccess(RPSDK.AUDIT audit) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                callBackContext.success(JSON.toJSONString(result));
            }

            @Override
            public void onFailed(String failedCode, String failedReason) {
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                result.put("errorCode", failedCode);
                result.put("errorMsg", failedReason);
                callBackContext.success(JSON.toJSONString(result));

            }
        });
        return true;
    }


    /**
     * update avatar
     */
    private boolean updateAvatar(final WVCallBackContext callBackContext) {
        // The static callback must be set before the activity starts, because UpdateAvatarActivity
        // answers the page through it.
        UpdateAvatarActivity.callBack = callBackContext;
        Intent updateAvatarIntent = new Intent(mContext, UpdateAvatarActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context; with an Activity context the new screen stays in the current task.
        if(!((mContext instanceof Activity))){
            updateAvatarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Returns true without answering the page here; the result comes later through
        // UpdateAvatarActivity.callBack.
        mContext.startActivity(updateAvatarIntent);
        return true;
    }


    /**
     * get sessionId
     */
    private boolean getSessionId(WVCallBackContext callBackContext) {
        // The result is always success; sessionId is added only when non-blank, so a page with no
        // session gets a success result with no sessionId key.
        WVResult wvResult = new WVResult("HY_SUCCESS");
        String sessionId = CNSessionManager.getInstance().getCnSid();
        if (!StringUtils.isBlank(sessionId)) {
            wvResult.addData("sessionId", sessionId);
        }
        callBackContext.success(wvResult);
        return true;
    }

}
