// Stand-in for the login SDK's app settings handed to it at start-up (the app subclasses it).
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

public class DataProvider {

    protected String appKey;
    protected int site;
    private Context context;
    private int envType = 3;
    private Locale currentLanguage;
    private String deviceId;
    private int maxHistoryAccount = 3;
    private int mtopTimeOutMS = 15000;

    public String getAppkey() {
        return appKey;
    }

    /** 1 daily, 2 pre-release, 3 online (LoginEnvType). */
    public int getEnvType() {
        return envType;
    }

    public void setEnvType(int envType) {
        this.envType = envType;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Locale getCurrentLanguage() {
        return currentLanguage;
    }

    public void setLanguage(Locale locale) {
        currentLanguage = locale;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getMaxHistoryAccount() {
        return maxHistoryAccount;
    }

    public void setMaxHistoryAccount(int maxHistoryAccount) {
        this.maxHistoryAccount = maxHistoryAccount;
    }

    public int getMtopTimeOutMS() {
        return mtopTimeOutMS;
    }

    /** True to open the SMS login page first. */
    public boolean isSmsLoginPriority() {
        return false;
    }

    public String getDailyDomain() {
        return null;
    }

    public String getPreDomain() {
        return null;
    }

    public String getOnlineDomain() {
        return null;
    }

    public String getAuthSDKInfo() {
        return null;
    }

    public String getEaDeviceId() {
        return deviceId;
    }

    public Map<String, String> getRegisterExternalData(String pageName) {
        return null;
    }
}
