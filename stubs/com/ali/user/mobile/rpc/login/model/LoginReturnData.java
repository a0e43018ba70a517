// Stand-in for the login SDK's data of a sign-in answer.
package com.ali.user.mobile.rpc.login.model;

import java.util.Map;

public class LoginReturnData {

    public String showLoginId;
    public Map<String, String> extMap;
}
