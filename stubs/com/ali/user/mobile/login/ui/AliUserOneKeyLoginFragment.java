// Stand-in for the login SDK's one-key (carrier number) sign-in page; one-key login is not available, so it sends the user to SMS sign-in.
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.model.CommonCallback;
import com.taobao.login4android.Login;

import java.util.HashMap;
import java.util.Map;

/**
 * Extras: number (masked number shown), protocolName, protocolURL (the carrier's agreement). Ids in
 * the layout besides those of BaseLoginFragment: aliuser_onekey_number_tv and
 * aliuser_onekey_protocol_tv (TextView).
 */
public class AliUserOneKeyLoginFragment extends BaseLoginFragment {

    protected String mMaskPhone;
    protected String mProtocolTitle;
    protected String mProtocolUrl;
    protected TextView mNumberTV;
    protected TextView mProtocolTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMaskPhone = args.getString("number");
            mProtocolTitle = args.getString("protocolName");
            mProtocolUrl = args.getString("protocolURL");
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mNumberTV = (TextView) find(view, "aliuser_onekey_number_tv");
        mProtocolTV = (TextView) find(view, "aliuser_onekey_protocol_tv");
        if (mNumberTV != null && mMaskPhone != null) {
            mNumberTV.setText(mMaskPhone);
        }
    }

    @Override
    protected void onLoginAction() {
        Map<String, String> info = new HashMap<>();
        info.put("number", mMaskPhone);
        Login.onekeyLogin(getContext(), info, new CommonCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String message) {
                toast(message, Toast.LENGTH_SHORT);
                if (mUserLoginActivity != null) {
                    mUserLoginActivity.gotoMobileLoginFragment(new Intent());
                }
            }
        });
    }
}
