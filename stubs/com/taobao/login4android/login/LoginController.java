// Stand-in for the login SDK's keeper of the signed-in user.
package com.taobao.login4android.login;

import com.taobao.login4android.Login;

public class LoginController {

    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    /** Forgets the session of the user, if that user is the one signed in. */
    public void clearLoginInfo(String userId) {
        Login.clearSession(userId);
    }
}
