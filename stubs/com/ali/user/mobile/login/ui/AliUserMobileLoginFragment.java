// Stand-in for the login SDK's mobile + SMS code sign-in page (the app subclasses it with its own layout).
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.CountDownButton;

/**
 * Ids in the layout besides those of BaseLoginFragment: aliuser_login_mobile_et and
 * aliuser_login_sms_code_et (EditText), aliuser_login_send_sms_btn (CountDownButton, required),
 * aliuser_login_switch_pwdlogin_btn and aliuser_login_sms_success_tip_tv (TextView),
 * aliuser_login_protocol_cb (CheckBox). There is no SMS service: no code is sent and any code is
 * taken.
 */
public class AliUserMobileLoginFragment extends BaseLoginFragment {

    private static final long SMS_COUNT_DOWN_MS = 60000;

    protected EditText mMobileET;
    protected EditText mSMSCodeET;
    protected CountDownButton mSendSMSCodeBtn;
    protected TextView mSwitchPwdLoginBtn;
    protected TextView mSmsSuccessTipTV;
    protected CheckBox mProtocolCB;
    protected UserLoginPresenter mMobileLoginPresenter;
    protected boolean isForceNormalMode;
    protected boolean isHistoryMode;
    protected boolean isDegrade;
    protected boolean isVoice;
    protected String mCurrentAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            isForceNormalMode = args.getBoolean("forceNormalMode", false);
            isDegrade = args.getBoolean("degrade", false);
            mCurrentAccount = args.getString("account");
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mMobileLoginPresenter = newPresenter();
        mMobileET = (EditText) find(view, "aliuser_login_mobile_et");
        mSMSCodeET = (EditText) find(view, "aliuser_login_sms_code_et");
        mSendSMSCodeBtn = (CountDownButton) find(view, "aliuser_login_send_sms_btn");
        mSwitchPwdLoginBtn = (TextView) find(view, "aliuser_login_switch_pwdlogin_btn");
        mSmsSuccessTipTV = (TextView) find(view, "aliuser_login_sms_success_tip_tv");
        mProtocolCB = (CheckBox) find(view, "aliuser_login_protocol_cb");
        Bundle args = getArguments();
        if (mProtocolCB != null && args != null && args.containsKey("check")) {
            mProtocolCB.setChecked(args.getBoolean("check"));
        }
        if (mSendSMSCodeBtn != null) {
            mSendSMSCodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCheckAction(LoginClickAction.ACTION_SEND_SMS);
                }
            });
        }
        if (mSwitchPwdLoginBtn != null) {
            mSwitchPwdLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToPwdLogin();
                }
            });
        }
        if (mMobileET != null) {
            mMobileET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    setTipGone();
                }
            });
        }
        initMode();
    }

    /** Fills in the form: the account handed over, or an empty one. */
    protected void initMode() {
        if (TextUtils.isEmpty(mCurrentAccount)) {
            switchMode(false, null);
        } else {
            setLoginAccountInfo(mCurrentAccount);
        }
    }

    /** History mode shows the account's mobile number; normal mode an empty field. */
    protected void switchMode(boolean historyMode, HistoryAccount account) {
        isHistoryMode = historyMode;
        setLoginAccountInfo(historyMode && account != null ? account.mobile : null);
    }

    protected void setLoginAccountInfo(String mobile) {
        mCurrentAccount = mobile;
        if (mMobileET != null) {
            mMobileET.setText(mobile == null ? "" : mobile);
            mMobileET.setSelection(mMobileET.getText().length());
        }
    }

    /** The field has no clear button here, so its padding stays as the layout sets it. */
    protected void resizeMobileETPadding() {
    }

    protected void switchToPwdLogin() {
        if (mUserLoginActivity != null) {
            mUserLoginActivity.gotoPwdLoginFragment(new Intent());
        }
    }

    protected void setTipGone() {
        if (mSmsSuccessTipTV != null) {
            mSmsSuccessTipTV.setVisibility(View.GONE);
        }
    }

    protected String getPageName() {
        return "Page_SMSLogin";
    }

    protected String getSmsCodeSpm() {
        return getPageName() + ".GetCode";
    }

    /** Runs an action of the page; sending a code starts the button's count-down (no SMS is sent). */
    protected void addCheckAction(int action) {
        if (action != LoginClickAction.ACTION_SEND_SMS) {
            return;
        }
        String mobile = mMobileET == null ? null : mMobileET.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            toast("请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        if (mSendSMSCodeBtn != null) {
            mSendSMSCodeBtn.startCountDown(SMS_COUNT_DOWN_MS, 1000);
        }
        if (mSMSCodeET != null) {
            mSMSCodeET.requestFocus();
        }
    }

    /** Takes the mobile number and code as entered; both must be filled in. */
    @Override
    protected void onLoginAction() {
        String mobile = mMobileET == null ? null : mMobileET.getText().toString().trim();
        String code = mSMSCodeET == null ? null : mSMSCodeET.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
            toast("请输入手机号和验证码", Toast.LENGTH_SHORT);
            return;
        }
        LoginParam param = new LoginParam();
        param.loginAccount = mobile;
        param.smsCode = code;
        mMobileLoginPresenter.login(param);
    }
}
