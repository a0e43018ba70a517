// Stand-in for the login SDK's entry point: opens the sign-in screen, keeps the session it gave out, no sign-in server behind it.
package com.taobao.login4android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.CommonCallback;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.Map;
import java.util.UUID;

/**
 * Signing in is not rebuilt: the sign-in screen accepts what the user enters, and this class then
 * holds a session for that account (a random sid) and a random one-time token, which the app's
 * own code exchanges with its back-end. One-key (carrier) login and identity verification answer
 * "not available".
 */
public final class Login {

    private static final String TAG = "login4android.Login";
    /** Code of every "not available" answer. */
    public static final int NOT_AVAILABLE = -1;
    public static final String NOT_AVAILABLE_MSG = "该登录方式不可用";

    private static volatile Context context;
    private static volatile String userId;
    private static volatile String nick;
    private static volatile String sid;
    private static volatile String oneTimeToken;

    private Login() {
    }

    public static void init(Context appContext, String appTtid, String appVersion, LoginEnvType envType,
                            DefaultTaobaoAppProvider provider) {
        context = appContext;
        if (provider != null) {
            provider.setContext(appContext);
            provider.setEnvType(envType == null ? LoginEnvType.ONLINE.getSdkEnvType() : envType.getSdkEnvType());
            DataProviderFactory.setDataProvider(provider);
        }
    }

    public static void login(boolean showUI) {
        login(showUI, null);
    }

    /**
     * With a session already held it reports success at once; otherwise it opens the sign-in
     * screen, or, without UI, reports a failed login.
     */
    public static void login(boolean showUI, Bundle bundle) {
        if (checkSessionValid()) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
            return;
        }
        Context ctx = context;
        if (!showUI || ctx == null) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_FAILED);
            return;
        }
        Intent intent = new Intent(ctx, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }

    /** Called by the sign-in screen with the account the user entered: starts a session for it. */
    public static void signIn(String account) {
        userId = account;
        nick = account;
        sid = UUID.randomUUID().toString();
        oneTimeToken = UUID.randomUUID().toString();
    }

    public static void logout(Context ctx) {
        boolean hadSession = sid != null;
        clearSession(userId);
        if (hadSession) {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGOUT);
        }
    }

    /** Forgets the session when it belongs to the user (any user for null). */
    public static synchronized void clearSession(String user) {
        if (user == null || user.equals(userId)) {
            userId = null;
            nick = null;
            sid = null;
            oneTimeToken = null;
        }
    }

    public static String getUserId() {
        return userId;
    }

    public static String getNick() {
        return nick;
    }

    public static String getSid() {
        return sid;
    }

    public static boolean checkSessionValid() {
        return sid != null;
    }

    /** The token of the current session, handed out once. */
    public static synchronized String getOneTimeToken() {
        String token = oneTimeToken;
        oneTimeToken = null;
        return token;
    }

    /** Account pages of the sign-in service: not available here. */
    public static void navByScene(Context ctx, String scene) {
        Log.w(TAG, "navByScene " + scene + ": not available");
    }

    /** Identity verification of the sign-in service: not available, answered as a failed check. */
    public static void navToIVByScene(Context ctx, String scene) {
        Log.w(TAG, "navToIVByScene " + scene + ": not available");
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_IV_FAIL);
    }

    /** One-key (carrier number) login: not available. */
    public static void getLoginMaskPhone(int timeoutMs, CommonDataCallback callback) {
        if (callback != null) {
            callback.onFail(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
        }
    }

    /** One-key (carrier number) login: not available. */
    public static void onekeyLogin(Context ctx, Map loginInfo, CommonCallback callback) {
        if (callback != null) {
            callback.onFail(NOT_AVAILABLE, NOT_AVAILABLE_MSG);
        }
    }
}
