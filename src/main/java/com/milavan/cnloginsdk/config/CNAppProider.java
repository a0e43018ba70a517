/*
 * Gives the login library this SDK's settings by overriding the default provider. The constructor
 * sets fixed feature flags. The app key is resolved lazily from storage according to the
 * environment type, domains come from CNDomains for the configured language, and the device id and
 * one-key-login info come from helpers. A key/value map filled by setRegisterExternalData and
 * emptied by clearRegisterExternalData is handed out as extra data, but only for the register and
 * directRegister pages.
 */
package com.milavan.cnloginsdk.config;

import android.text.TextUtils;
import android.util.Log;

import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;
import com.milavan.cnloginsdk.utils.DeviceIdUtils;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供外部的登录配置
 */
public class CNAppProider extends DefaultTaobaoAppProvider {
    private Map<String, String> registerExternalData = new HashMap<>();

    public CNAppProider() {
        this.isTaobaoApp = false;
        this.saveHistoryWithoutSalt = true;
        this.supportTwoStepMobileRegister = false;
        this.supportOneKeyRegister = false;
        this.needPwdGuide = true;
        this.regPwdCheck = true;
        this.site = 21;
    }

    @Override
    public String getAppkey() {
        // Storage is consulted only while the cached key is empty. Once it is non-empty, that key
        // is returned even if the environment type changes later.
        if (TextUtils.isEmpty(this.appKey)) {
            // Env types 0 and 1 both read the daily index, 2 reads the prepare index, and any
            // other value, including negative ones, reads the online index.
            switch (getEnvType()) {
                case 0:
                case 1:
                    appKey = ServiceFactory.getService(StorageService.class).getAppKey(CNSDKConfig.DAILYINDEX);
                    break;
                case 2:
                    appKey = ServiceFactory.getService(StorageService.class).getAppKey(CNSDKConfig.PREPAREINDEX);
                    break;
                default:
                    appKey = ServiceFactory.getService(StorageService.class).getAppKey(CNSDKConfig.ONLINEINDEX);
                    break;
            }

        }

        return appKey;
    }

    @Override
    public boolean isSmsLoginPriority() {
        return true;
    }

    @Override
    public String getDailyDomain() {
        return CNDomains.getDailyDomain(CNSDKConfig.getDomainLanguage());
    }

    @Override
    public String getPreDomain() {
        return CNDomains.getPreDomain(CNSDKConfig.getDomainLanguage());
    }

    @Override
    public String getOnlineDomain() {
        return CNDomains.getOnlineDomain(CNSDKConfig.getDomainLanguage());
    }

    @Override
    public String getAuthSDKInfo() {
        Log.i("oneKeyLogin", "getAuthSDKInfo");
        return CnmOneKeyLoginConfig.getInstant().getAuthInfo();
    }

    @Override
    public String getEaDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    @Override
    public Map<String, String> getRegisterExternalData(String pageName) {
        // Any other page name, including null, gets null rather than an empty map.
        if ("register".equals(pageName) || "directRegister".equals(pageName)) {
            // The shared map itself is returned, so later set and clear calls change what the
            // caller holds.
            Map<String, String> external = this.registerExternalData;
            if (external != null) {
                return external;
            }
        }
        return null;
    }

    public synchronized void setRegisterExternalData(String key, String data) {
        // A null key or value is ignored, and a repeated key overwrites the earlier value.
        if (key != null && data != null) {
            this.registerExternalData.put(key, data);
        }
    }

    public synchronized void clearRegisterExternalData() {
        this.registerExternalData.clear();
    }
}
