/*
 * Static entry point for the login SDK: it starts login, refreshes the session, opens account
 * screens and verification flows, and wraps avatar, user-info and one-key login requests. A login
 * call is queued in CnLoginHelper, and only the first queued caller starts a flow. That flow is
 * either an interactive Login.login or, when the token is still valid, a session refresh followed
 * by a full-info query. Queued callbacks are completed together, and results also go out as local
 * broadcasts named after CNLoginAction constants. Session data is read from the CNSessionManager
 * singleton, and CNSDKConfig supplies shared static state such as mScene and the handler used to
 * post toasts.
 */
package com.milavan.cnloginsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.service.SNSBindService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccCallback;
import com.ali.user.open.ucc.UccService;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnAccountBindTypeEnum;
import com.milavan.cnloginsdk.config.CnLoginHelper;
import com.milavan.cnloginsdk.config.CnMemberConfig;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.constant.AlipayErrorEnum;
import com.milavan.cnloginsdk.core.CnMemberRpAuth;
import com.milavan.cnloginsdk.core.CnmOneKeyLogin;
import com.milavan.cnloginsdk.model.BaseCallback;
import com.milavan.cnloginsdk.model.CnMemberRpAuthCallback;
import com.milavan.cnloginsdk.model.OneKeySimResult;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.AlipayScanBindCallBack;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnAccountBindInfoDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountPaymentDTO;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnAvatarUrl;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.AccountActivity;
import com.milavan.cnloginsdk.ui.activity.AlipayScanBindActivity;
import com.milavan.cnloginsdk.ui.activity.CompanyDetailActivity;
import com.milavan.cnloginsdk.ui.activity.SwitchCompanyActivity;
import com.milavan.cnloginsdk.ui.activity.UserInfoActivity;
import com.milavan.cnloginsdk.utils.PermissionUtils;
import com.milavan.cnloginsdk.utils.ToastUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.login.LoginController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mtopsdk.common.util.StringUtils;

/**
 * Holds only static members. Every call reads or writes the shared session and config singletons,
 * not per-instance state.
 */
public class CNLoginManager {
    private static final String TAG = "CnLoginSDK.CNLoginManager";
    private static Lock lock = new ReentrantLock();

    /**
     * Private so the class cannot be instantiated; all access goes through the static methods.
     */
    private CNLoginManager() {

    }

    /**
     * A null context fails at once with code 186000, and that callback is never queued. Otherwise
     * the callback is always queued, and only a caller that finds the queue empty starts the flow.
     * For example, with two calls in a row, the first sees size 0, queues its callback and starts
     * login; the second sees size 1, queues its callback and returns, and both are answered later
     * when the queue is completed.
     */
    public static void login(final Context context, final CnLoginCallback<String> cnLoginCallback) {
        if (context == null) {
            if (cnLoginCallback != null) {
                cnLoginCallback.onFailure(186000, "context is null");
            }
            return;
        }

        // The size must be read before adding. Reading it afterwards would always give at least 1
        // for a non-null callback, so no caller would ever start the flow.
        int loginCallbackSize = CnLoginHelper.getInstance().sizeOfCallbacks();
        CnLoginHelper.getInstance().addLoginCallBacks(cnLoginCallback);
        if (loginCallbackSize > 0) {
            TLogAdapter.w(TAG, "CNLoginManager.login is Logging");
            return;
        }
        login(context);
    }

    /**
     * Chooses between a fresh interactive login and a refresh of the existing session, based only
     * on CNSessionManager.isCnTokenValid().
     */
    private static void login(final Context context) {
        TLogAdapter.w(TAG, "CNLoginManager.login begin" + "|token:" + CNSessionManager.getInstance().getCnToken() + "|sessionId:" + CNSessionManager.getInstance().getCnSid());
        if (!CNSessionManager.getInstance().isCnTokenValid()) {
            // Clears the stored login info for the current user id before asking Login for a new
            // interactive login.
            LoginController.getInstance().clearLoginInfo(Login.getUserId());
            CNLoginSytle cnLoginSytle = CNSDKConfig.getCNLoginSytle();
            if (cnLoginSytle != null) {
                // Only a negative priority skips the one-key login bundle. For example, -1 calls
                // Login.login(true), while 0, a positive value or a missing style object passes
                // CnmOneKeyLoginConfig's bundle.
                if (cnLoginSytle.getOneKeyLoginPriority() < 0) {
                    Login.login(true);
                } else {
                    Login.login(true, CnmOneKeyLoginConfig.getInstant().getLoginBundle());
                }
            } else {
                Login.login(true, CnmOneKeyLoginConfig.getInstant().getLoginBundle());
            }


        } else {
            refreshSession(context);
        }
    }

    /**
     * Runs in two steps: CNSDKConfig.refreshSession first, then, on success,
     * queryFullInfoWithoutAutoLogin. Queued login callbacks are completed through
     * CNSDKConfig.loginSuccessCallback or loginFailureCallback in the inner step, and through
     * completeAllCallback when the refresh itself fails.
     */
    private static void refreshSession(final Context context) {
        CNSDKConfig.refreshSession(context, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                // When the upgrade status is true, this method stops here: it completes no queued
                // callback and sends no broadcast, leaving both to whatever handles the upgrade.
                if (CNSDKConfig.getAccountUpgradeStatus(context)) {
                    return;
                }
                CNSDKConfig.queryFullInfoWithoutAutoLogin(context, new CNCommonCallBack<CnFullInfo>() {
                    @Override
                    public void onSuccess(CnFullInfo cnFullInfo) {
                        // A true result from navSwitchCompany means that path has taken over, so
                        // success is reported only when it returns false.
                        if (!CNSDKConfig.navSwitchCompany(context, cnFullInfo)) {
                            // Success callbacks run before the session-update broadcast, so
                            // callers are answered before receivers hear of the new session.
                            CNSDKConfig.loginSuccessCallback();
                            notifySessionUpdate(context);
                        }
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMessage) {
                        TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":" + "errorMessage" + errorMessage);
                        // Unlike the outer failure path, a failed full-info query sends no
                        // broadcast; it only fails the callbacks and shows a toast.
                        CNSDKConfig.loginFailureCallback(errorCode, errorMessage);

                        // The toast is posted to the handler, and it is skipped entirely when no
                        // handler is set.
                        if (CNSDKConfig.getHander() != null) {
                            CNSDKConfig.getHander().post(new Runnable() {
                                @Override
                                public void run() {
                                    CNSDKConfig.toast(context, errorMessage, Toast.LENGTH_SHORT);
                                }
                            });
                        }

                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String errorMessage) {
                TLogAdapter.e(TAG, "errorCode ==" + errorCode + ":" + "errorMessage" + errorMessage);
                // Decides which of the two broadcasts goes out at the end, so a receiver never
                // gets both a logout and a refresh-error broadcast for one failure.
                boolean sendBroadCast = true;
                // The test is on the decimal text of the code, so 401, 4011 and 40203 all match,
                // while -401 does not. These codes end the session: login state is cleared, the
                // user is logged out and only the logout broadcast goes out. Queued login
                // callbacks fail on every path.
                if (String.valueOf(errorCode).startsWith("401") || String.valueOf(errorCode).startsWith("402")) {
                    LoginController.getInstance().clearLoginInfo(Login.getUserId());
                    // Logs out with the context stored in CNSessionManager rather than the context
                    // passed in here.
                    CNSDKConfig.logout(CNSessionManager.getInstance().getContext(), null, null);
                    sendLogoutBroadcast(context);
                    sendBroadCast = false;
                }
                // Every queued callback fails with a null result and the refresh error code and
                // message.
                CnLoginHelper.getInstance().completeAllCallback(null,errorCode, errorMessage);
                TLogAdapter.w(TAG, "CNSDKConfig.queryFullInfoWithoutAutoLogin|CnLoginHelper.completeAllCallback()");

                if (CNSDKConfig.getHander() != null) {
                    CNSDKConfig.getHander().post(new Runnable() {
                        @Override
                        public void run() {
                            CNSDKConfig.toast(context, errorMessage, Toast.LENGTH_SHORT);
                        }
                    });
                }

                // Extras are written under the keys errorCode and errorMsg by
                // sendRefreshSessionErrorBroadcast.
                if (sendBroadCast) {
                    sendRefreshSessionErrorBroadcast(context, errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * The broadcast carries no extras; receivers are expected to read the updated data from
     * CNSessionManager.
     */
    private static void notifySessionUpdate(Context context) {
        TLogAdapter.w(TAG, "更新session");
        Intent broadCastIntent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_UPDATE.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);
    }

    /**
     * A null context or scene makes this a no-op. SwitchCompany, CompanyDetail and UserInfo open a
     * class registered in CNSDKConfig's UI class map, or the built-in activity when none is
     * registered. AccountList always opens the built-in activity. Any scene not listed here is
     * passed on to Login.navByScene.
     */
    public static void navByScene(Context context, String scene) {
        TLogAdapter.w(TAG, "navByScene");
        if (context == null || scene == null) {
            return;
        }
        Map<String, Class> uiClassMap = CNSDKConfig.getUIClassMap();
        switch (scene) {
            case "SwitchCompany":
                // For example, a null map or a map without a SwitchCompany entry opens
                // SwitchCompanyActivity; an entry under that key opens the registered class
                // instead.
                navToActivity(context, (uiClassMap == null || uiClassMap.get("SwitchCompany") == null) ? SwitchCompanyActivity.class
                        : uiClassMap.get("SwitchCompany"));
                break;
            case "CompanyDetail":
                navToActivity(context, (uiClassMap == null || uiClassMap.get("CompanyDetail") == null) ? CompanyDetailActivity.class
                        : uiClassMap.get("CompanyDetail"));
                break;
            case "UserInfo":
                navToActivity(context, (uiClassMap == null || uiClassMap.get("UserInfo") == null) ? UserInfoActivity.class
                        : uiClassMap.get("UserInfo"));
                break;
            case "AccountList":
                navToActivity(context, AccountActivity.class);
                break;
            case "nativeBindAlipay":
                bindAlipay(context);
                break;
            case "Recognize":
                // The cast requires an Activity context for this scene. No listener is passed, so
                // an audit result reached from here is not forwarded anywhere.
                navRecognize((Activity) context, null);
                break;
            default:
                Login.navByScene(context, scene);
                break;
        }
    }

    /**
     * Does nothing, and reports nothing, when SNSBindService is not registered or the context is
     * not an Activity. Success is announced through BroadCastHelper, while failure uses a local
     * CN_NOTIFY_ALIPAY_BIND_FAILED broadcast.
     */
    private static void bindAlipay(final Context context) {
        if (ServiceFactory.getService(SNSBindService.class) != null) {
            if(context instanceof Activity) {
                ServiceFactory.getService(SNSBindService.class).bind((Activity) context, SNSPlatform.PLATFORM_ALIPAY, new CommonCallback() {
                    @Override
                    public void onSuccess() {
                        BroadCastHelper.sendBroadcast(LoginAction.BIND_ALIPAY_SUCCESS);
                        Log.i("alipay_debug", "bindAlipay");
                    }

                    @Override
                    public void onFail(int code, String message) {
                        Log.i("alipay_debug", "code=" + code + ",message=" + message);
                        TLogAdapter.e(TAG, "code=" + code + ",message=" + message);
                        // An empty failure message is replaced by the SDK's network-error string,
                        // so the toast never shows blank text.
                        if (TextUtils.isEmpty(message)) {
                            message = context.getResources().getString(R.string.aliuser_network_error);
                        }

                        if (CNSDKConfig.getHander() != null) {
                            // The parameter is reassigned above, so it is not effectively final;
                            // this copy is what the anonymous Runnable is allowed to capture.
                            final String finalMsg = message;
                            CNSDKConfig.getHander().post(new Runnable() {
                                @Override
                                public void run() {
                                    CNSDKConfig.toast(context, finalMsg, Toast.LENGTH_SHORT);
                                }
                            });
                        }

                        Intent broadCastIntent = new Intent(CNLoginAction.CN_NOTIFY_ALIPAY_BIND_FAILED.name());
                        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);
                    }
                });
            }
        }
    }

    /**
     * Starts the given class with no extras.
     */
    private static void navToActivity(Context context, Class t) {
        TLogAdapter.w(TAG, "navToActivity");
        Intent intent = new Intent(context, t);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A null activity is ignored. CnMemberRpAuth.doBeforeAuth runs the check, a success audit goes
     * to the listener only if one is given, and a failure is shown as a toast.
     */
    private static void navRecognize(final Activity activity, final RPSDK.RPCompletedListener rpCompletedListener) {
        if (activity == null) {
            return;
        }

        CnMemberRpAuth.doBeforeAuth(activity, new CnMemberRpAuthCallback() {
            @Override
            public void onSuccess(RPSDK.AUDIT audit) {
                if (rpCompletedListener != null) {
                    rpCompletedListener.onAuditResult(audit);
                }
            }

            @Override
            public void onFailed(final String errCode, final String errMsg) {
                // Switches to the UI thread before showing the toast, so the failure callback may
                // arrive on any thread. The text is the message followed by the code in
                // parentheses; for example, message "x" and code "7" show "x(7)".
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.Show2UI(activity, errMsg + "(" + errCode + ")");
                    }
                });
            }
        });
    }

    public static void queryBindedTaobaoInfo(CnAccountBindTypeEnum cnAccountBindTypeEnum, CNCommonCallBack<CnAccountBindInfoDTO> cnCommonCallBack) {
        MtopCNRequest.queryBindedTaobaoInfo(cnAccountBindTypeEnum, cnCommonCallBack);
    }

    /**
     * Uses the cached verify info only, with no network call. Before navigating it writes the
     * scene into the shared static CNSDKConfig.mScene. When the check fails, receivers can tell
     * this case from face verify by the INTENT_VERIFY_FAILED_DIFF extra.
     */
    public static void navAlipayVerify(Context context) {
        if (getCnAccountVerify() != null && getCnAccountVerify().isAlipayVerify()) {
            CNSDKConfig.mScene = "cn_alipay_verify_check";
            Login.navToIVByScene(context, "cn_alipay_verify_check");
        } else {
            Intent verifyBroadIntent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
            verifyBroadIntent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_ALIPAY_VERIFY_FAILED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(verifyBroadIntent);
        }

    }

    /**
     * Allowed when either the alipay or the RP flag is set in the cached verify info. The context
     * is cast to Activity, so it must be one.
     */
    public static void navFaceVerify(final Context context) {
        if (getCnAccountVerify() != null && (getCnAccountVerify().isAlipayVerify() || getCnAccountVerify().isRPVerify())) {
            String[] permision = new String[]{Manifest.permission.CAMERA};
            final Activity activity = (Activity) context;
            String permissionText = activity.getString(R.string.cnloginsdk_face_verify_permission);
            // The explanation dialog appears only when the permission text is non-blank and the
            // camera permission is missing. With blank text, navigation goes ahead even without
            // the permission.
            if (!StringUtils.isBlank(permissionText) && !PermissionUtils.checkPermissions(activity, permision)) {
                final ActivityUIHelper activityUIHelper = new ActivityUIHelper(activity);
                // Confirming the dialog navigates to face verify without requesting the permission
                // here. A null second listener means the dialog has no action besides confirm.
                activityUIHelper.alert("", permissionText, activity.getString(R.string.cnloginsdk_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CNSDKConfig.mScene = "cn_face_verify_check";
                        Login.navToIVByScene(context, "cn_face_verify_check");
                        activityUIHelper.dismissProgressDialog();
                    }
                }, null, null);
            } else {
                CNSDKConfig.mScene = "cn_face_verify_check";
                Login.navToIVByScene(context, "cn_face_verify_check");
            }
        } else {
            Intent verifyBroadIntent = new Intent(CNLoginAction.CN_NOTIFY_VERIFY_FAILED.name());
            verifyBroadIntent.putExtra("INTENT_VERIFY_FAILED_DIFF", "INTENT_FACE_VERIFY_FAILED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(verifyBroadIntent);
        }
    }

    /**
     * Passes a null context and a null third argument, so CNSDKConfig.logout is left to find what
     * it needs elsewhere.
     */
    public static void logout(final CnLogoutCallback<Boolean> cnLogoutCallback) {
        CNSDKConfig.logout(null, cnLogoutCallback, null);
    }

    /**
     * This getter and the ones below return what CNSessionManager currently holds, with no network
     * request; they may return null before login or after logout.
     */
    public static String getCnSid() {
        return CNSessionManager.getInstance().getCnSid();
    }

    public static Long getCnAccountId() {
        return CNSessionManager.getInstance().getCnAccountId();
    }

    public static Long getCnEmployeeId() {
        return CNSessionManager.getInstance().getCnEmployeeId();
    }

    /**
     * Checks session-id validity, while login() decides its path on token validity, so the two can
     * disagree.
     */
    @Deprecated
    public static boolean checkCnSessionValid() {
        return CNSessionManager.getInstance().isCnSidValid();
    }

    public static CnUserInfo getCnUserInfo() {
        return CNSessionManager.getInstance().getCnUserInfo();
    }

    public static CnFullInfo getCnFullInfo() {
        return CNSessionManager.getInstance().getCnFullInfo();
    }

    public static CnLoginInfo getCnLoginInfo() {
        return CNSessionManager.getInstance().getCnLoginInfo();
    }

    public static CnAccountVerifyDTO getCnAccountVerify() {
        return CNSessionManager.getInstance().getCnAccountVerify();
    }

    /**
     * Uses the current session id and app key from CNSessionManager. A null response becomes
     * failure 186013 with a fixed message, and on success only the URL string is passed on, which
     * itself may be null.
     */
    public static void asyncCnAvatarUrl(final Context context, final CnLoginCallback<String> cnLoginCallback) {
        MtopCNRequest.getAvatarUrl(context, CNSessionManager.getInstance().getCnSid(),
                CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnAvatarUrl>() {
                    @Override
                    public void onSuccess(CnAvatarUrl cnAvatarUrl) {
                        if (cnAvatarUrl == null) {
                            if (cnLoginCallback != null) {
                                cnLoginCallback.onFailure(186013, "下载头像为空");
                            }
                            return;
                        }
                        String avatarUrl = cnAvatarUrl.getAvatarUrl();
                        TLogAdapter.w(TAG, "avatarUrl ==" + avatarUrl);

                        if (cnLoginCallback != null) {
                            cnLoginCallback.onSuccess(avatarUrl);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (cnLoginCallback != null) {
                            cnLoginCallback.onFailure(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Works like asyncCnAvatarUrl, but hands over the whole CnAvatarUrl object instead of just the
     * URL.
     */
    public static void asyncCnAvatar(final Context context, final CnLoginCallback<CnAvatarUrl> cnLoginCallback) {
        MtopCNRequest.getAvatarUrl(context, CNSessionManager.getInstance().getCnSid(),
                CNSessionManager.getInstance().getAppKey(), new CNCommonCallBack<CnAvatarUrl>() {
                    @Override
                    public void onSuccess(CnAvatarUrl cnAvatarUrl) {
                        if (cnAvatarUrl == null) {
                            if (cnLoginCallback != null) {
                                cnLoginCallback.onFailure(186013, "下载头像为空");
                            }
                            return;
                        }

                        TLogAdapter.w(TAG, "avatarUrl ==" + cnAvatarUrl.getAvatarUrl());

                        if (cnLoginCallback != null) {
                            cnLoginCallback.onSuccess(cnAvatarUrl);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (cnLoginCallback != null) {
                            cnLoginCallback.onFailure(errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * Obtains the user info from the full-info query. A null full-info result is reported as
     * success with a null user info, not as a failure. A null callback still lets the request run.
     */
    public static void asyncCnUserInfo(Context context, final CNCommonCallBack<CnUserInfo> cnCommonCallBack) {
        asynCnFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnFullInfo) {
                if (cnCommonCallBack != null) {
                    CnUserInfo cnUserInfo = null;
                    if (cnFullInfo != null) {
                        cnUserInfo = cnFullInfo.getCnUserInfo();
                    }
                    cnCommonCallBack.onSuccess(cnUserInfo);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (cnCommonCallBack != null) {
                    cnCommonCallBack.onFailure(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * Calls CNSDKConfig.queryFullInfo, not the WithoutAutoLogin variant used during session
     * refresh.
     */
    public static void asynCnFullInfo(Context context, CNCommonCallBack<CnFullInfo> callBack) {
        CNSDKConfig.queryFullInfo(context, callBack);
    }

    /**
     * Asks CNSDKConfig to check data type "0", the same way checkCorrectName uses "1".
     */
    private static void checkCorrectMobile(Activity activity) {
        checkCorrectData(activity, "0");
    }

    /**
     * Runs the check only when name revision is enabled and the configured condition accepts the
     * cached full info; otherwise the call does nothing.
     */
    public static void checkCorrectName(Activity activity) {
        if (CnMemberConfig.isEnableReviseName() && CnMemberConfig.getCorrectNameCondition()
                .canCorrectName(CNSessionManager.getInstance().getCnFullInfo())) {
            checkCorrectData(activity, "1");
        }
    }

    private static void checkCorrectData(Activity activity, String dataType) {
        CNSDKConfig.getCheckCorrectData(activity, dataType);
    }

    public static void switchCompany(Context context, Long cpId, CNCommonCallBack<CnLoginInfo> cnCommonCallBack) {
        CNSDKConfig.switchCompany(context, cpId, cnCommonCallBack);
    }

    /**
     * Without cached user info it fails with USER_NOT_LOGIN. It fails with ALIPAY_BIND only when
     * an alipay id is already bound and multiple bindings are not allowed. For example,
     * canBindMulAlipay set to true always opens the scan screen. The callback is used directly, so
     * it must not be null.
     */
    public static void alipayAuthorizeScanForBind(Activity activity, boolean canBindMulAlipay, AlipayScanBindCallBack alipayScanBindCallBack) {
        CnUserInfo cnUserInfo = CNSessionManager.getInstance().getCnUserInfo();
        if (cnUserInfo == null) {
            alipayScanBindCallBack.onResult(false, AlipayErrorEnum.USER_NOT_LOGIN.getErrorCode(), AlipayErrorEnum.USER_NOT_LOGIN.getErrorMessage());
            return;
        }
        CnAccountPaymentDTO cnAccountPaymentDTO = cnUserInfo.getCnAccountPaymentDTO();
        if (cnAccountPaymentDTO != null && cnAccountPaymentDTO.getAlipayId() != null && !canBindMulAlipay) {
            alipayScanBindCallBack.onResult(false, AlipayErrorEnum.ALIPAY_BIND.getErrorCode(), AlipayErrorEnum.ALIPAY_BIND.getErrorMessage());
        } else {
            // The callback is stored statically on the activity class, not sent in the intent, so
            // it has to be set before the activity starts.
            AlipayScanBindActivity.setCallBack(alipayScanBindCallBack);
            Intent intent = new Intent(activity, AlipayScanBindActivity.class);
            activity.startActivity(intent);
        }
    }

    public static String getUtdid() {
        return AppInfo.getInstance().getUtdid();
    }

    private static void sendLogoutBroadcast(Context context) {
        Intent logoutBroadIntent = new Intent(CNLoginAction.CN_NOTIFY_LOGOUT.name());
        LocalBroadcastManager.getInstance(context).sendBroadcast(logoutBroadIntent);
    }

    /**
     * The error code and message travel as int and String extras under the keys errorCode and
     * errorMsg.
     */
    private static void sendRefreshSessionErrorBroadcast(Context context, int errorCode, String errorMessage) {
        Intent errorBroadCastIntent = new Intent(CNLoginAction.CN_NOTIFY_SESSION_REFRESH_ERROR.name());
        errorBroadCastIntent.putExtra("errorCode", errorCode);
        errorBroadCastIntent.putExtra("errorMsg", errorMessage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(errorBroadCastIntent);
    }

    /**
     * When UccService is not registered the call returns without invoking the callback, so a
     * caller waiting on it gets no answer.
     */
    public static void applyTaobaoTrustLogin(Activity activity, UccCallback uccCallback) {
        UccService uccServicwas = AliMemberSDK.getService(UccService.class);
        if (uccServicwas != null) {
            uccServicwas.trustLogin(activity, "taobao", uccCallback);
        }
    }

    /**
     * The 10000 argument is passed through to CnmOneKeyLogin unchanged. The callback is used
     * without a null check.
     */
    public static void getOneKeyLoginInfo(final BaseCallback<OneKeySimResult> baseCallback) {

        CnmOneKeyLogin.getOneKeyLoginInfo(10000, new CommonDataCallback() {
            @Override
            public void onSuccess(final Map<String, String> msg) {
                // The result counts as success only when "number" is non-blank; protocolName and
                // protocolURL are copied as they are and may be null.
                String number = msg.get("number");
                if (StringUtils.isNotBlank(number)) {
                    OneKeySimResult oneKeySimResult = new OneKeySimResult();
                    oneKeySimResult.setSuccess(true);
                    OneKeySimResult.Data data = new OneKeySimResult.Data();
                    data.setPhoneNumber(number);
                    String protocolName = msg.get("protocolName");
                    String protocolURL = msg.get("protocolURL");
                    data.setProtocolName(protocolName);
                    data.setProtocolURL(protocolURL);
                    oneKeySimResult.setData(data);
                    baseCallback.onSuccess(oneKeySimResult);
                } else {
                    // A blank number is reported as ERROR_PARAM_INVALID instead of returning an
                    // empty result.
                    baseCallback.onFail(CnmOneKeyLogin.OneKeyLoginError.ERROR_PARAM_INVALID.errorCode, CnmOneKeyLogin.OneKeyLoginError.ERROR_PARAM_INVALID.errorMsg);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                baseCallback.onFail(code, msg);
            }
        });

    }

    /**
     * Turns the result back into the same three keys that getOneKeyLoginInfo read, so a result
     * from that method can be passed straight through. getData() must be non-null, because its
     * fields are read without a check.
     */
    public static void goOneKeyLogin(Activity activity, OneKeySimResult oneKeySimResult, CommonCallback commonCallback) {
        Map lStringStringMap = new HashMap<>();
        lStringStringMap.put("number", oneKeySimResult.getData().getPhoneNumber());
        lStringStringMap.put("protocolName", oneKeySimResult.getData().getProtocolName());
        lStringStringMap.put("protocolURL", oneKeySimResult.getData().getProtocolURL());
        CnmOneKeyLogin.oneKeyLogin(activity, lStringStringMap, commonCallback);
    }
}
