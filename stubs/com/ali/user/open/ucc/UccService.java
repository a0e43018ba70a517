// Stand-in for the member SDK's trust-login service: keeps the app's token source; logging in to another site is not available.
package com.ali.user.open.ucc;

import android.app.Activity;

import com.taobao.login4android.Login;

public class UccService {

    private volatile UccDataProvider uccDataProvider;

    public void setUccDataProvider(UccDataProvider provider) {
        uccDataProvider = provider;
    }

    public void trustLogin(Activity activity, String site, UccCallback callback) {
        if (callback != null) {
            callback.onFail(site, Login.NOT_AVAILABLE, Login.NOT_AVAILABLE_MSG);
        }
    }
}
