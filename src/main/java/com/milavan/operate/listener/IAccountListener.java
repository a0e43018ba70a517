/*
 * The host implements this so the SDK can start login, refresh the user, open the personal and
 * safety centers, log out and read the avatar. Each method answers later through the callback it
 * is given instead of a return value.
 */
package com.milavan.operate.listener;

import android.content.Context;

import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;

/**
 * The host app's account screens and actions, reached through OperateSDK.
 */
public interface IAccountListener {
    void doLogin(Context context, IAccountService.LoginCallback callback);

    void refreshUserInfo(Action<Boolean> action);

    void goToPercenCenter(Context context);

    void goToSafeCenter(Context context);

    void logout(Context context, Action<Boolean> action);

    void getAvatar(Context context, Action<String> action);
}
