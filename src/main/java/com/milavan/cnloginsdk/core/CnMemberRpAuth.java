/*
 * Runs face verification for the current session and reports the outcome. doAuth fetches a
 * verification token using the session's sid and app key, then starts RPSDK with the token's URL
 * on the handler from CNSDKConfig. Every outcome goes through executeCallback. When RPSDK reports
 * a result, executeCallback re-queries full account info to upgrade the audit to pass if the
 * account is already marked verified, then sends a local success or failed broadcast. doBeforeAuth
 * may first show a camera-permission explanation dialog and starts doAuth from its confirm button.
 */
package com.milavan.cnloginsdk.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ali.user.mobile.helper.ActivityUIHelper;
import com.alibaba.security.rp.RPSDK;
import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.model.CnMemberRpAuthCallback;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;
import com.milavan.cnloginsdk.network.responseData.CnVerifyToken;
import com.milavan.cnloginsdk.utils.PermissionUtils;

import mtopsdk.common.util.StringUtils;

/**
 * 实人认证中的人脸识别服务
 */
public class CnMemberRpAuth {

    public static final void doAuth(final Context context, final CnMemberRpAuthCallback rpAuthCallback) {
        if (context == null) {
            // Fails with code "186000" and AUDIT_NOT; context is passed as null, so no broadcast
            // is sent.
            executeCallback(rpAuthCallback, false, RPSDK.AUDIT.AUDIT_NOT, String.valueOf(186000),"请求参数context为空", null);
            return;
        }
        final String cnSid = CNSessionManager.getInstance().getCnSid();
        String appKey = CNSessionManager.getInstance().getAppKey();
        MtopCNRequest.getVerifyToken(context.getApplicationContext(), cnSid, appKey, new CNCommonCallBack<CnVerifyToken>(){
            @Override
            public void onSuccess(final CnVerifyToken cnVerifyToken) {
                // The token result is handed to the CNSDKConfig handler before RPSDK starts, so
                // verification begins on that handler's thread rather than in the request
                // callback.
                CNSDKConfig.getHander().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null token, null URL or empty URL is treated as failure with code
                        // "188001".
                        if (cnVerifyToken != null && cnVerifyToken.getUrl() != null && cnVerifyToken.getUrl().length() != 0) {
                            RPSDK.startVerifyByUrl(cnVerifyToken.getUrl(), context,
                                    new RPSDK.RPCompletedListener() {
                                        @Override
                                        public void onAuditResult(RPSDK.AUDIT audit) {
                                            Log.i("start_v_result", "audit=" + audit);
                                            // success=true only means RPSDK returned an audit; the
                                            // audit itself may still be a non-pass value.
                                            executeCallback(rpAuthCallback, true, audit, null, null, context);
                                        }
                                    }
                            );
                        } else {
                            Log.w("CnMemberRpAuth", "getVerifyToken#onSuccess|cnVerifyToken empty");
                            executeCallback(rpAuthCallback, false, RPSDK.AUDIT.AUDIT_NOT, String.valueOf(188001),"实人认证Token为空", context);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                Log.w("CnMemberRpAuth", "getVerifyToken#onFailure|code=" + i +"|errorMsg=" +s);
                // The request's numeric error code is forwarded as a string along with its
                // message.
                executeCallback(rpAuthCallback, false, RPSDK.AUDIT.AUDIT_NOT, String.valueOf(i),s,context);
            }
        });
    }

    /**
     * activity must be non-null; it is dereferenced before any check.
     */
    public static final void doBeforeAuth(final Activity activity, final CnMemberRpAuthCallback rpAuthCallback) {
        String[] permission = new String[1];

        permission[0] = Manifest.permission.CAMERA;
        String message = activity.getString(R.string.cnloginsdk_face_auth_permission);


        // The dialog appears only when the explanation text is non-blank and the camera permission
        // is missing; otherwise verification starts at once. Both paths pass the application
        // context on.
        if (!StringUtils.isBlank(message) && !PermissionUtils.checkPermissions(activity, permission)) {
            final ActivityUIHelper activityUIHelper = new ActivityUIHelper(activity);
            activityUIHelper.alert("", message, activity.getString(R.string.cnloginsdk_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doAuth(activity.getApplicationContext(),rpAuthCallback);
                            activityUIHelper.dismissProgressDialog();
                        }
                    },
                    null,
                    null);
        } else {
            doAuth(activity.getApplicationContext(),rpAuthCallback);
        }
    }


    /**
     * 回调前置操作
     * @param rpAuthCallback
     * @param success
     * @param audit
     * @param code
     * @param message
     * @param context
     */
    private static void executeCallback( final CnMemberRpAuthCallback rpAuthCallback, boolean success, final RPSDK.AUDIT audit, String code, String message, final Context context) {
        // With no callback nothing happens at all, including no broadcast.
        if (rpAuthCallback == null) {
            return;
        }
        Log.i("rpauth_result", "success="+success+"|audit="+audit);

        // Only reached from the RPSDK result listener, where context is non-null.
        if (success) {
        //如果是实人认证成功，则查询账号信息判断是否已实人认证
        CNSDKConfig.queryFullInfo(context, new CNCommonCallBack<CnFullInfo>() {
            @Override
            public void onSuccess(CnFullInfo cnLoginUserInfo) {
                RPSDK.AUDIT a = audit;
                // E.g. RPSDK reports AUDIT_FAIL but the account's verify DTO says verified: the
                // callback gets AUDIT_PASS and a success broadcast is sent.
                if (isRPAuth(cnLoginUserInfo)) {
                    //认为是实人认证通过
                    a = RPSDK.AUDIT.AUDIT_PASS;
                }
                rpAuthCallback.onSuccess(a);
                postNotification(a, context.getApplicationContext());
            }

            @Override
            public void onFailure(int i, String s) {
                Log.w("CnMemberRpAuth", "queryFullInfo#onFailure|code=" + i + "|errorMsg=" + s);
                // If the account query fails, the RPSDK audit is still reported through onSuccess
                // unchanged.
                rpAuthCallback.onSuccess(audit);
                postNotification(audit, context.getApplicationContext());
            }
        });

    } else {
        //如果是实人认证失败
        rpAuthCallback.onFailed(code, message);
        // Context is null on the null-context path of doAuth, so it is guarded here.
        postNotification(audit, context == null ? null : context.getApplicationContext());
    }

    }

    private static void postNotification( RPSDK.AUDIT audit, Context appContext) {
        if (appContext == null) {
            Log.w("CnMemberRpAuth", "postNotification context null");
            return;
        }

        // AUDIT_PASS and AUDIT_IN_AUDIT both count as success; every other audit, including
        // AUDIT_NOT, sends the failed action. Both intents carry the audit enum under the same
        // extra key.
        if (audit == RPSDK.AUDIT.AUDIT_PASS || audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_SUCCESS.name());//创建Intent
            intent.putExtra("INTENT_RECOGNIZE_AUDIT_KEY", audit);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
            localBroadcastManager.sendBroadcast(intent);
        } else {
            Intent intent = new Intent(CNLoginAction.CN_NOTIFY_RECOGNIZE_FAILED.name());//创建Intent
            intent.putExtra("INTENT_RECOGNIZE_AUDIT_KEY", audit);
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Returns false when the info, its user info or the verify DTO of that is absent.
     */
    private static boolean isRPAuth(CnFullInfo cnLoginUserInfo) {
        if (cnLoginUserInfo == null || cnLoginUserInfo.getCnUserInfo() == null) {
            return false;
        } else if (cnLoginUserInfo.getCnUserInfo().getCnAccountVerifyDTO() == null) {
            return false;
        } else {
            return cnLoginUserInfo.getCnUserInfo().getCnAccountVerifyDTO().isRPVerify();
        }
    }
}
