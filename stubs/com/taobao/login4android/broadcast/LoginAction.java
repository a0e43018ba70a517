// Stand-in for the login SDK's broadcast actions (the intent action is the constant's name).
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_BIND_MOBILE_SUCCESS,
    NOTIFY_CHANGE_PASSWORD_SUCCESS,
    NOTIFY_CHANGE_MOBILE_SUCCESS,
    NOTIFY_IV_SUCCESS,
    NOTIFY_IV_FAIL,
    BIND_ALIPAY_SUCCESS
}
