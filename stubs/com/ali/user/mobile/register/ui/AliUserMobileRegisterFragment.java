// Stand-in for the login SDK's mobile sign-up page: with no layout of the app's it builds a plain form; signing up signs in the number.
package com.ali.user.mobile.register.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.ui.widget.CountDownButton;

public class AliUserMobileRegisterFragment extends AliUserMobileLoginFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutContent() != 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        LinearLayout form = new LinearLayout(inflater.getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        mMobileET = new EditText(inflater.getContext());
        mMobileET.setHint("手机号");
        mMobileET.setInputType(InputType.TYPE_CLASS_PHONE);
        mSMSCodeET = new EditText(inflater.getContext());
        mSMSCodeET.setHint("验证码");
        mSMSCodeET.setInputType(InputType.TYPE_CLASS_NUMBER);
        mSendSMSCodeBtn = new CountDownButton(inflater.getContext());
        mSendSMSCodeBtn.setText("获取验证码");
        mLoginBtn = new Button(inflater.getContext());
        mLoginBtn.setText("注册");
        form.addView(mMobileET);
        form.addView(mSMSCodeET);
        form.addView(mSendSMSCodeBtn);
        form.addView(mLoginBtn);
        mRootView = form;
        mMobileLoginPresenter = newPresenter();
        mSendSMSCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCheckAction(com.ali.user.mobile.login.ui.LoginClickAction.ACTION_SEND_SMS);
            }
        });
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginAction();
            }
        });
        return form;
    }

    @Override
    protected String getPageName() {
        return "Page_Register";
    }
}
