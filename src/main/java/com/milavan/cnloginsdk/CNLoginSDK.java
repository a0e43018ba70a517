/*
 * Singleton facade: the setters forward to CNSDKConfig, and initSDK runs the whole start-up in a
 * fixed order on the application context. The one-key prefetch at the end only works when
 * CnmOneKeyLoginConfig already holds a number-auth config.
 */
package com.milavan.cnloginsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.milavan.cnloginsdk.config.CNAppProider;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.wvplugin.CnMemberSdkPlugin;

/**
 * Brings the login SDK up: app key indexes, environment, the result Handler, the havana login
 * with its filter and remote login, the login broadcasts, the member and verification SDKs and
 * the JS bridge of the account pages.
 */
public class CNLoginSDK {

    private static CNLoginSDK sInstance;

    private final Context mContext;

    private CNLoginSDK(Context context) {
        // Keeps only the application context, so the singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized CNLoginSDK getInstance(Context context) {
        // The first caller's context wins; later contexts are ignored.
        if (sInstance == null) {
            sInstance = new CNLoginSDK(context);
        }
        return sInstance;
    }

    public void setAppKeyIndex(int onlineIndex, int prepareIndex, int dailyIndex) {
        CNSDKConfig.setAppKeyIndex(onlineIndex, prepareIndex, dailyIndex);
    }

    public void turnOnLog() {
        CNSDKConfig.openMtopLog(mContext);
    }

    public void setEnvironment(CNEvnEnum env) {
        CNSDKConfig.setEnvironment(env);
    }

    public void initSDK(String ttid, String appVersion) {
        // Uses a default CNAppProider when the caller supplies none.
        initSDK(ttid, appVersion, new CNAppProider());
    }

    /**
     * setAppKeyIndex and setEnvironment must run before, since the login init reads them.
     */
    public void initSDK(String ttid, String appVersion, CNAppProider appProvider) {
        // The session manager is set up ahead of the login init; its loadInfo runs only after the
        // member and verification SDKs are up.
        CNSessionManager.getInstance().init(mContext);
        // Network results and toasts of the SDK are posted through this Handler.
        CNSDKConfig.setHander(new Handler(Looper.getMainLooper()));
        CNSDKConfig.initLogin(mContext, ttid, appVersion, appProvider);
        CNSDKConfig.registerLoginBroadcast(mContext);
        CNSDKConfig.initAliMember(mContext);
        CNSDKConfig.initRPSDK(mContext);
        CNSessionManager.getInstance().loadInfo(mContext);
        // Does nothing unless CnmOneKeyLoginConfig.setOneKeyLoginInfo was called before initSDK,
        // because the prefetch returns early on an empty config.
        CnmOneKeyLoginConfig.getInstant().preFetchMobileForLogin();
        WVPluginManager.registerPlugin(CnMemberSdkPlugin.class.getSimpleName(), CnMemberSdkPlugin.class, true);
    }
}
