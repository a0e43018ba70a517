/*
 * Keeps the full info in its own private SharedPreferences file. persistCnFullInfo stores the JSON
 * text as given, and deserializeCnFullInfo parses it back with fastjson. A null context turns
 * writes and clears into no-ops and makes reads return null.
 */
package com.milavan.cnloginsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.cnloginsdk.network.responseData.CnFullInfo;

/**
 * Keeps the last full info of the account as JSON.
 */
public class SharePreUtil {

    private static final String SP_NAME = "cnloginsdk_full_info";
    private static final String KEY_FULL_INFO = "cn_full_info";

    private static SharedPreferences prefs(Context context) {
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static CnFullInfo deserializeCnFullInfo(Context context) {
        SharedPreferences sp = prefs(context);
        String json = sp == null ? null : sp.getString(KEY_FULL_INFO, null);
        return json == null ? null : JSON.parseObject(json, CnFullInfo.class);
    }

    public static void persistCnFullInfo(Context context, String json) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            sp.edit().putString(KEY_FULL_INFO, json).apply();
        }
    }

    public static void clear(Context context) {
        SharedPreferences sp = prefs(context);
        if (sp != null) {
            // Empties the whole file, not just the full-info key.
            sp.edit().clear().apply();
        }
    }
}
