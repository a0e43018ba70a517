// Stand-in for the login SDK's sign-in input.
package com.ali.user.mobile.model;

public class LoginParam {

    public String source;
    public String loginAccount;
    public String loginPassword;
    public String smsCode;
}
