// Stand-in for the login SDK's account/password sign-in page (the app subclasses it with its own layout).
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.model.LoginParam;

/**
 * Ids in the layout besides those of BaseLoginFragment: aliuser_login_account_et and
 * aliuser_login_password_et (EditText), aliuser_login_switch_smslogin_btn (TextView).
 */
public class AliUserLoginFragment extends BaseLoginFragment {

    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected TextView mSwitchSmsLoginBtn;
    protected UserLoginPresenter mUserLoginPresenter;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mUserLoginPresenter = newPresenter();
        mAccountET = (EditText) find(view, "aliuser_login_account_et");
        mPasswordET = (EditText) find(view, "aliuser_login_password_et");
        mSwitchSmsLoginBtn = (TextView) find(view, "aliuser_login_switch_smslogin_btn");
        if (mSwitchSmsLoginBtn != null) {
            mSwitchSmsLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mUserLoginActivity != null) {
                        mUserLoginActivity.gotoMobileLoginFragment(new Intent());
                    }
                }
            });
        }
        // The last signed-in account is filled in.
        if (mAccountET != null && mUserLoginActivity != null && mUserLoginActivity.mHistoryAccount != null) {
            mAccountET.setText(mUserLoginActivity.mHistoryAccount.userId);
        }
    }

    /** Takes the account and password as entered; both must be filled in. */
    @Override
    protected void onLoginAction() {
        String account = mAccountET == null ? null : mAccountET.getText().toString().trim();
        String password = mPasswordET == null ? null : mPasswordET.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toast("请输入账号和密码", Toast.LENGTH_SHORT);
            return;
        }
        LoginParam param = new LoginParam();
        param.loginAccount = account;
        param.loginPassword = password;
        mUserLoginPresenter.login(param);
    }
}
