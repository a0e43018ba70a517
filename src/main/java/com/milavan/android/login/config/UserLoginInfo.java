/*
 * Plain holder for a user's ID and whether login succeeded.
 */
package com.milavan.android.login.config;

public class UserLoginInfo {
    /**
     * 用户ID
     */
    public String userId;

    /**
     * 是否登录-默认值为false
     */
    public boolean loginSuccess;
}
