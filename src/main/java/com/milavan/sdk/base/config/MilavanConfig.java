/*
 * Singleton holding the host app's identity, environment and debug flags. One init call fills
 * every field and logs them; the getters just read them back. Before init runs, object fields read
 * as null and the flags read as false.
 */
package com.milavan.sdk.base.config;

import android.app.Application;
import android.util.Log;

public class MilavanConfig {
    private static final String TAG = MilavanConfig.class.getSimpleName();

    private Application application;
    private String utdid;
    private String ttid;
    private String appKeyCurrent;
    private String appVersion;
    private int appVersionCode;
    private String appName;
    private String channel;
    /**
     * The numbers in this comment are the MilavanEnv ordinals ONLINE, PREPARE and DAILY.
     */
    private MilavanEnv env; // 0 线上, 1 预发, 2 测试


    private boolean debug;
    private boolean openLog;
    private boolean isPDA;

    private MilavanConfig() {

    }

    private static volatile MilavanConfig instance;

    /**
     * Double-checked locking on the volatile field so that concurrent first calls create one
     * instance.
     */
    public static MilavanConfig getInstance() {
        if (instance == null) {
            synchronized (MilavanConfig.class) {
                if (instance == null) {
                    instance = new MilavanConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Each call overwrites every field, so a second call replaces all earlier values. The log line
     * calls env.name(), so env must be non-null; with a null env the fields are assigned first and
     * then the call throws.
     */
    public void init(Application application,
                     String appKey,
                     String appVersion,
                     int appVersionCode,
                     String appName,
                     String channel,
                     String utdid,
                     String ttid,
                     MilavanEnv env,
                     boolean isPDA,
                     boolean debug,
                     boolean openLog) {
        this.application = application;
        this.appKeyCurrent = appKey;
        this.appName = appName;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
        this.channel = channel;
        this.utdid = utdid;
        this.ttid = ttid;
        this.env = env;
        this.isPDA = isPDA;
        this.debug = debug;
        this.openLog = openLog;

        // These values are logged at verbose level on every init.
        Log.v(TAG, "appKeyCurrent : " + appKeyCurrent);
        Log.v(TAG, "channel : " + channel + ", appName : " + appName + ", appVersion : " + appVersion
                + ", appVersionCode : " + appVersionCode
                + ", utdid : " + utdid + ", ttid : " + ttid
                + " , evn : " + env.name() + " , isPDA : " + isPDA
                + "， debug : " + debug + ", openLog : " + openLog);
    }


    public Application getApplication() {
        return application;
    }

    public String getAppKey() {
        return appKeyCurrent;
    }

    /**
     * Returns the version name passed to init, which is not necessarily the same as
     * CourierSDK.getAppVersion.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public MilavanEnv getEnv() {
        return env;
    }

    public boolean isPDA() {
        return isPDA;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    public String getUtdid() {
        return utdid;
    }

    public String getTtid() {
        return ttid;
    }

    public String getAppName() {
        return appName;
    }

}
