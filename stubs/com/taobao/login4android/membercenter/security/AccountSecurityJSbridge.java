// Stand-in for the login SDK's account-security pages bridge (change mobile etc.): not available here, answers a failure.
package com.taobao.login4android.membercenter.security;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.login4android.Login;

public class AccountSecurityJSbridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (callback != null) {
            WVResult result = new WVResult(WVResult.FAIL);
            result.addData("code", Login.NOT_AVAILABLE);
            result.addData("message", Login.NOT_AVAILABLE_MSG);
            callback.error(result);
        }
        return true;
    }
}
