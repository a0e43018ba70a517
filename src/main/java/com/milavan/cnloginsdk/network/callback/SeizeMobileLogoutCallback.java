/*
 * Receives the login page's BaseActivity, so implementers can act on that page directly.
 */
package com.milavan.cnloginsdk.network.callback;

import com.ali.user.mobile.base.ui.BaseActivity;

/**
 * Runs once on the login page shown after a logout caused by a mobile taken by another account.
 */
public interface SeizeMobileLogoutCallback {
    void onResult(BaseActivity baseActivity);
}
