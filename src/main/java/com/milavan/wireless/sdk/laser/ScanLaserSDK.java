/*
 * Process-wide holder for the values given once through init: the Application plus app key,
 * secret, biz code and environment. The holder-class idiom creates the single instance lazily and
 * thread-safely on the first getInstance call. Until init runs, every getter returns null.
 */
package com.milavan.wireless.sdk.laser;

import android.app.Application;

/**
 * Start-up of the laser scan library: the app's identity for its remote config and reports.
 */
public class ScanLaserSDK {

    private Application application;
    private String appKey;
    private String appSecret;
    private String bizCode;
    private String environment;

    private ScanLaserSDK() {
    }

    private static class InstanceHolder {
        static final ScanLaserSDK INSTANCE = new ScanLaserSDK();
    }

    public static ScanLaserSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Overwrites all five values on each call; nothing is checked.
     */
    public void init(Application application, String appKey, String appSecret, String bizCode, String environment) {
        this.application = application;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.bizCode = bizCode;
        this.environment = environment;
    }

    public Application getApplication() {
        return application;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getEnvironment() {
        return environment;
    }
}
