/*
 * Process-wide singleton. CNLoginSDK triggers the prefetch during initSDK, and callers of
 * getLoginBundle read the result. setOneKeyLoginInfo must come first: preFetchMobileForLogin
 * clears the old number and fetches a new one asynchronously, and getLoginBundle turns whatever
 * has arrived into page arguments.
 */
package com.milavan.cnloginsdk.config;

import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.log.TLogAdapter;
import com.milavan.cnloginsdk.core.CnmOneKeyLogin;

import java.util.Map;

/**
 * Holds the carrier number-auth config of the one-key login and the masked number fetched with
 * it, and turns that number into the bundle that opens the login UI on the one-key page.
 */
public class CnmOneKeyLoginConfig {

    private static final String TAG = "CnLoginSDK.CnmOneKeyLoginConfig";
    private static final int PREFETCH_TIMEOUT_MS = 10000;

    private static final CnmOneKeyLoginConfig INSTANCE = new CnmOneKeyLoginConfig();

    private String oneKeyLoginInfo;
    /**
     * volatile because the fetch callback writes it and getLoginBundle reads it, possibly on
     * different threads; null means no number.
     */
    private volatile Map<String, String> maskPhone;

    public static CnmOneKeyLoginConfig getInstant() {
        return INSTANCE;
    }

    /** The number-auth config; the login SDK reads it through the app provider. */
    public void setOneKeyLoginInfo(String json) {
        oneKeyLoginInfo = json;
    }

    public String getAuthInfo() {
        return oneKeyLoginInfo;
    }

    /**
     * Fetches the masked number of the SIM for the next login. Without a number-auth config there
     * is nothing to fetch.
     */
    public void preFetchMobileForLogin() {
        // Cleared first so a number from an earlier fetch is never offered after a new prefetch
        // fails or is skipped.
        maskPhone = null;
        if (TextUtils.isEmpty(oneKeyLoginInfo)) {
            return;
        }
        CnmOneKeyLogin.getOneKeyLoginInfo(PREFETCH_TIMEOUT_MS, new CommonDataCallback() {
            @Override
            public void onSuccess(Map<String, String> result) {
                maskPhone = result;
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure is only logged; maskPhone stays null and getLoginBundle gives the empty
                // bundle.
                TLogAdapter.w(TAG, "preFetchMobileForLogin failed: " + code + "," + msg);
            }
        });
    }

    /**
     * Opens the one-key page with the prefetched number; empty (the default page) when no number
     * was fetched.
     */
    public Bundle getLoginBundle() {
        Bundle bundle = new Bundle();
        // Read once into a local, so a concurrent prefetch cannot change it between the check and
        // the puts.
        Map<String, String> phone = maskPhone;
        if (phone != null && !TextUtils.isEmpty(phone.get("number"))) {
            bundle.putString("pageLoginType", "pageOnekeyLogin");
            bundle.putString("number", phone.get("number"));
            // protocolName and protocolURL are copied even when absent, so either can be null in
            // the bundle while number is set.
            bundle.putString("protocolName", phone.get("protocolName"));
            bundle.putString("protocolURL", phone.get("protocolURL"));
        }
        return bundle;
    }
}
