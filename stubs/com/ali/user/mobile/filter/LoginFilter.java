// Stand-in for the login SDK's hook run after sign-in, before the login counts as done.
package com.ali.user.mobile.filter;

import android.app.Activity;

public interface LoginFilter {

    /** The login is finished when the filter calls the callback. */
    void onLoginSuccess(Activity activity, LoginFilterCallback callback);

    void onLoginFail(int code, String message);
}
