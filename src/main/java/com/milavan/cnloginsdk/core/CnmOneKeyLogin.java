/*
 * Static pass-throughs to Login: one fetches masked-phone login info within a time limit, and the
 * other runs one-key login with an info map.
 */
package com.milavan.cnloginsdk.core;

import android.content.Context;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.CommonCallback;
import com.taobao.login4android.Login;

import java.util.Map;

public class CnmOneKeyLogin {

    public static void getOneKeyLoginInfo(int timeoutLimit, CommonDataCallback callback){
        Login.getLoginMaskPhone(timeoutLimit,callback);
    }

    public static void oneKeyLogin(Context context, Map loginInfo, CommonCallback callback){
        Login.onekeyLogin(context,loginInfo,callback);
    }


    /**
     * Holds one error, ERROR_PARAM_INVALID with code -1101, exposed through public fields.
     */
    public enum OneKeyLoginError {
        /** 异常参数.*/
        ERROR_PARAM_INVALID(-1101, "OneKeyLoginError_ParamInvalid");

        OneKeyLoginError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int errorCode;
        public String errorMsg;
    }
}
