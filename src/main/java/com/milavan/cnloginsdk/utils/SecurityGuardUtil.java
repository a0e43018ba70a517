/*
 * Stores CnLoginInfo as fastjson JSON under one key of a private SharedPreferences file, reached
 * through the session manager's context. Without that context, reads return null and writes and
 * clears do nothing.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;

/**
 * Keeps the session of the account across restarts, in the private storage of the app.
 */
public class SecurityGuardUtil {

    private static final String SP_NAME = "cnloginsdk_session";
    private static final String KEY_LOGIN_INFO = "cn_login_info";

    private static SharedPreferences prefs() {
        Context context = CNSessionManager.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static CnLoginInfo getCnLoginInfo() {
        SharedPreferences sp = prefs();
        String json = sp == null ? null : sp.getString(KEY_LOGIN_INFO, null);
        // With no stored value the result is null. Otherwise fastjson rebuilds the object from the
        // saved text.
        return json == null ? null : JSON.parseObject(json, CnLoginInfo.class);
    }

    public static void setCnLoginInfo(CnLoginInfo cnLoginInfo) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // apply writes to disk asynchronously, but a read right after it already sees the new
            // value in memory.
            sp.edit().putString(KEY_LOGIN_INFO, JSON.toJSONString(cnLoginInfo)).apply();
        }
    }

    public static void clearCnLoginInfo() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().remove(KEY_LOGIN_INFO).apply();
        }
    }
}
