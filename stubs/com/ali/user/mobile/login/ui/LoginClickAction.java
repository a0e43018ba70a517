// Stand-in for the login SDK's actions a page runs once its checks pass.
package com.ali.user.mobile.login.ui;

public final class LoginClickAction {

    public static final int ACTION_SEND_SMS = 1;

    private LoginClickAction() {
    }
}
