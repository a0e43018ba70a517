/*
 * Fills the profile views once at creation from the user info and verification state the session
 * already holds. Nothing is fetched here.
 */
package com.milavan.cnloginsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.milavan.cnloginsdk.R;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnAccountVerifyDTO;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;

/**
 * Profile of the account: name, mobile and whether the identity is verified.
 */
public class UserInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnloginsdk_activity_user_info);
        CnUserInfo userInfo = CNSessionManager.getInstance().getCnUserInfo();
        if (userInfo != null) {
            ((TextView) findViewById(R.id.cnloginsdk_user_name)).setText(userInfo.getName());
            ((TextView) findViewById(R.id.cnloginsdk_user_mobile)).setText(userInfo.getMobile());
        }
        CnAccountVerifyDTO verify = CNSessionManager.getInstance().getCnAccountVerify();
        // Counts as verified if either the Alipay check or the real-person check passed. A missing
        // verify record means not verified, and this text is set even when the user info is null.
        boolean verified = verify != null && (verify.isAlipayVerify() || verify.isRPVerify());
        ((TextView) findViewById(R.id.cnloginsdk_user_verify)).setText(
                verified ? R.string.cnloginsdk_verified : R.string.cnloginsdk_not_verified);
    }
}
