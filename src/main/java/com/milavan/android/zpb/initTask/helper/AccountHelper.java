/*
 * Sets up login and account state at startup: it starts the common login module with the app key,
 * initializes the account wrapper, makes the user manager its state listener, and then registers
 * the wrapper with the login module so that login changes reach it.
 */
package com.milavan.android.zpb.initTask.helper;

import android.app.Application;

import com.milavan.android.login.XLoginModule;
import com.milavan.middleware.common.config.Config;
import com.milavan.tmsx.app.android.component.account.AccountWrapper;
import com.milavan.tmsx.app.android.component.account.UserManager;

/**
 * ACCOUNT INITIALIZE
 */
public class AccountHelper {

    public static void initialize(Application application) {

        // 通用登录初始化
        XLoginModule.getInstance().onCreate(application, Config.getAppKey(application));

        // 账号初始化
        AccountWrapper.initialize(application);
        // 关联用户中心的状态发射器
        AccountWrapper.getInstance().setStateListener(UserManager.getInstance());

        // 通用登录注册监听AccountWrapper的登录状态变化
        XLoginModule.getInstance().registerListener("AccountWrapper", AccountWrapper.getInstance());

    }

}
