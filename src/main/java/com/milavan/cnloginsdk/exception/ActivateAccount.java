/*
 * Holds static state for one account-activation round and its outcome. parseUnactivatedUrl stores
 * a URL and page title from a response's "ext" object. needActivateAccount reports whether error
 * code 201016 arrived while such a URL is stored. toActivate opens that URL in WebViewActivity,
 * keeps the caller's context and callback, and listens for a local cancel broadcast. doSsoLogin or
 * the cancel broadcast then forwards the result to the saved callback, and clean() unregisters the
 * receiver and clears every field, so the calls only work in the order parse, toActivate, then
 * doSsoLogin or cancel.
 */
package com.milavan.cnloginsdk.exception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.ali.user.mobile.log.TLogAdapter;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.network.MtopCNRequest;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.responseData.CnLoginInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;

import org.json.JSONObject;

public class ActivateAccount {
    private static final String TAG = "CnLoginSDK.ActivateAccount";

    /**
     * Returns true only after parseUnactivatedUrl has stored a non-empty URL; if code 201016
     * arrives with no stored URL, the result is false.
     */
    public static boolean needActivateAccount(int errorCode){
        return errorCode == 201016
                && !TextUtils.isEmpty(URL);
    }

    /**
     * Shared by all callers; set by parseUnactivatedUrl and reset to null by clean().
     */
    private static String URL;
    private static String URL_TITLE;

    public static void parseUnactivatedUrl(JSONObject data){
        if(data != null){
            try{
                JSONObject ext = data.optJSONObject("ext");
                if(ext != null){
                    // optString gives an empty string for a missing key, so needActivateAccount
                    // and toActivate then treat the URL as absent.
                    URL = ext.optString("url");
                    URL_TITLE = ext.optString("pageTitle");
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Set only by toActivate and read later by doSsoLogin and cancelReceiver, so a newer
     * toActivate call replaces the earlier caller.
     */
    private static CNCommonCallBack<CnLoginInfo> callBack;
    private static Context context;

    public static void toActivate(Context context, CNCommonCallBack<CnLoginInfo> callBack){
        // With no stored URL nothing opens and the callback is never invoked.
        if(TextUtils.isEmpty(URL)){
            return;
        }
        if(context != null){
            TLogAdapter.e(TAG, "open webview : "+URL_TITLE);
            TLogAdapter.e(TAG, "open webview : "+URL);
            ActivateAccount.callBack = callBack;
            ActivateAccount.context = context;
            WebViewActivity.openUrl(context, URL, URL_TITLE);

            // The action string is the enum constant's name(), so the sender must broadcast that
            // exact name for the cancel path to fire.
            LocalBroadcastManager.getInstance(ActivateAccount.context).registerReceiver(cancelReceiver,
                    new IntentFilter(CNLoginAction.CN_NOTIFY_ACCOUNT_ACTIVATE_CANCEL.name())
            );
        }
    }

    public static void doSsoLogin(String pageResult){
        // A null context means toActivate has not run, or clean() has already run, so the page
        // result is dropped.
        if(TextUtils.isEmpty(pageResult)||context == null){
            return;
        }
        if(TextUtils.isEmpty(URL)){
            return;
        }

        String appKey = CNSessionManager.getInstance().getAppKey();

        MtopCNRequest.doSsoLogin(context, pageResult, appKey, new CNCommonCallBack<CnLoginInfo>() {
            @Override
            public void onSuccess(CnLoginInfo cnLoginInfo) {
                if(callBack != null){
                    callBack.onSuccess(cnLoginInfo);
                }
                // Clearing after forwarding means a repeated doSsoLogin returns early until a new
                // parse and toActivate run.
                clean();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(callBack != null){
                    callBack.onFailure(errorCode, msg);
                }
                clean();
            }
        });
    }

    private static BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(callBack != null){
                // A cancel broadcast reports failure with code 186018 and a fixed message.
                callBack.onFailure(186018, "\u8d26\u53f7\u6fc0\u6d3b\u5931\u8d25");
            }
            clean();
        }
    };

    /**
     * Unregisters only when a context was saved, because the receiver is registered only in
     * toActivate, then resets all four static fields.
     */
    private static void clean(){
        if(context != null){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(cancelReceiver);
        }
        URL = null;
        URL_TITLE = null;
        context = null;
        callBack = null;
    }
}
