// Stand-in for the login SDK's sign-in screen: hosts the app's sign-in fragments; leaving it unsigned reports a cancelled login.
package com.ali.user.mobile.login.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.taobao.login4android.broadcast.LoginAction;

public class UserLoginActivity extends BaseActivity {

    private static final String TAG = "UserLoginActivity";
    private static final String HISTORY_PREFS = "aliuser_login_history";

    /** True once the last signed-in account was looked up (mHistoryAccount may still be null). */
    public boolean hadReadHistory;
    public HistoryAccount mHistoryAccount;
    private boolean loginDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readHistory();
        LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
        if (extensions == null || extensions.needLoginBackButton()) {
            mToolbar.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if ("pageOnekeyLogin".equals(intent.getStringExtra("pageLoginType"))) {
                gotoOneKeyLoginFragment(intent);
            } else if (DataProviderFactory.getDataProvider().isSmsLoginPriority()) {
                gotoMobileLoginFragment(intent);
            } else {
                gotoPwdLoginFragment(intent);
            }
        }
    }

    public void gotoPwdLoginFragment(Intent intent) {
        LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
        show(extensions == null ? null : extensions.getFullyCustomizeLoginFragment(), AliUserLoginFragment.class, intent);
    }

    public void gotoMobileLoginFragment(Intent intent) {
        LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
        show(extensions == null ? null : extensions.getFullyCustomizeMobileLoginFragment(),
                AliUserMobileLoginFragment.class, intent);
    }

    public void gotoOneKeyLoginFragment(Intent intent) {
        LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
        show(extensions == null ? null : extensions.getFullyCustomizedOneKeyLoginFragment(),
                AliUserOneKeyLoginFragment.class, intent);
    }

    public void gotoRegisterFragment(Intent intent) {
        LoginApprearanceExtensions extensions = AliUserLogin.getLoginAppreanceExtions();
        Class<?> register = extensions == null ? null : extensions.getFullyCustomizeMobileRegisterFragment();
        if (register != null) {
            show(register, AliUserMobileLoginFragment.class, intent);
        }
    }

    private void show(Class<?> custom, Class<? extends Fragment> fallback, Intent intent) {
        Class<?> type = custom != null && Fragment.class.isAssignableFrom(custom) ? custom : fallback;
        Fragment fragment;
        try {
            fragment = (Fragment) type.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create " + type, e);
            return;
        }
        Bundle args = intent == null ? null : intent.getExtras();
        fragment.setArguments(args == null ? new Bundle() : new Bundle(args));
        getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
    }

    /** The sign-in and the app's login filter are done: keeps the account and closes the screen. */
    public void onLoginDone(LoginParam param) {
        loginDone = true;
        if (param != null && param.loginAccount != null && DataProviderFactory.getDataProvider().getMaxHistoryAccount() > 0) {
            prefs().edit().putString("account", param.loginAccount)
                    .putBoolean("mobile", param.smsCode != null).apply();
        }
        BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!loginDone) {
            loginDone = true;
            BroadCastHelper.sendBroadcast(LoginAction.NOTIFY_LOGIN_CANCEL);
        }
        super.onBackPressed();
    }

    private void readHistory() {
        if (DataProviderFactory.getDataProvider().getMaxHistoryAccount() > 0) {
            String account = prefs().getString("account", null);
            if (account != null) {
                mHistoryAccount = new HistoryAccount();
                mHistoryAccount.userId = account;
                mHistoryAccount.nick = account;
                if (prefs().getBoolean("mobile", false)) {
                    mHistoryAccount.mobile = account;
                }
            }
        }
        hadReadHistory = true;
    }

    private SharedPreferences prefs() {
        return getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
    }
}
