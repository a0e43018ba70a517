// Stand-in for the login SDK's sign-in logic of a page: accepts the input, starts the session, runs the app's login filter.
package com.ali.user.mobile.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.filter.LoginFilter;
import com.ali.user.mobile.filter.LoginFilterCallback;
import com.ali.user.mobile.login.ui.BaseLoginFragment;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.DefaultLoginResponseData;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.util.HashMap;

public class UserLoginPresenter {

    private final BaseLoginFragment view;
    private final LoginParam loginParam;

    public UserLoginPresenter(BaseLoginFragment view, LoginParam loginParam) {
        this.view = view;
        this.loginParam = loginParam;
    }

    public LoginParam getLoginParam() {
        return loginParam;
    }

    /** There is no sign-in server: any non-empty account is taken and a session is started for it. */
    public void login(LoginParam param) {
        if (param == null || TextUtils.isEmpty(param.loginAccount)) {
            DefaultLoginResponseData failed = new DefaultLoginResponseData();
            failed.message = "请输入账号";
            view.onNotify(failed);
            return;
        }
        if (param.source == null && loginParam != null) {
            param.source = loginParam.source;
        }
        Login.signIn(param.loginAccount);
        DefaultLoginResponseData response = new DefaultLoginResponseData();
        response.code = 3000;
        response.returnValue = new LoginReturnData();
        response.returnValue.showLoginId = param.loginAccount;
        response.returnValue.extMap = new HashMap<>();
        onLoginSuccess(param, response);
    }

    /** Runs the app's login filter; the login is done when the filter calls back. */
    public void onLoginSuccess(final LoginParam param, RpcResponse response) {
        final Activity activity = view.getActivity();
        LoginFilter filter = AliUserLogin.getLoginFilter();
        if (filter == null) {
            done(activity, param);
            return;
        }
        filter.onLoginSuccess(activity, new LoginFilterCallback() {
            @Override
            public void onSuccess() {
                done(activity, param);
            }
        });
    }

    private static void done(final Activity activity, final LoginParam param) {
        if (activity instanceof UserLoginActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((UserLoginActivity) activity).onLoginDone(param);
                }
            });
        } else {
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
        }
    }
}
