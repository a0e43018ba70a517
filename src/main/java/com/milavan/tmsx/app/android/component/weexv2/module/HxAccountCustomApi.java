/*
 * Bridges two account actions to the script. logout registers a UserManager callback under the key
 * "ACELoginModule", then starts AccountWrapper's logout, and replies only when the callback
 * reports the outcome. unsubscribeAccount calls XLoginModule.logoff and replies with success at
 * once.
 */
package com.milavan.tmsx.app.android.component.weexv2.module;

import com.milavan.android.login.XLoginModule;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.link.dto.UserInfo;
import com.milavan.tmsx.app.android.mtop.response.CheckVerifyResponse;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;

/**
 * 账号模块
 */
@HeDomain(name = "account")
public class HxAccountCustomApi extends CustomApi {
    private static final String TAG = "HxLocusCustomApi";

    /**
     * 退出登录
     */
    @HeMethod
    public void logout(final IHybridContext hybridContext) {
        // Registration comes before logOut, so a result delivered during that call still reaches
        // this callback; only onLogout acts, and the other two methods are empty.
        UserManager.getInstance().registerUserInfoCallback("ACELoginModule", new UserManager.UserInfoCallback() {
            @Override
            public void onGetUserInfo(UserInfo userInfo) {

            }

            @Override
            public void onLogout(boolean result) {
                if (result) {
                    _success(hybridContext, null);
                } else {
                    // A false logout result reaches the script as failure code "-400".
                    _failure(hybridContext, "-400", "退出失败");
                }
            }

            @Override
            public void onGetVerifyData(CheckVerifyResponse.VerifyData verifyData) {

            }
        });
        AccountWrapper.getInstance().logOut();
    }

    /**
     * 账号注销
     */
    @HeMethod
    public void unsubscribeAccount(final IHybridContext hybridContext) {
        XLoginModule.logoff();
        // Success is sent as soon as logoff returns, without waiting for any result from it.
        _success(hybridContext, null);
    }
}
