/*
 * Holds the online app key and the environment, ONLINE by default. DiagnoseSDK.init copies both
 * into every record's basic info.
 */
package com.milavan.wireless.divine.sdk;

public class DiagnoseConfig {

    private String appkeyOnline;
    /**
     * init calls getEnv().name(), so setting this to null makes init throw NullPointerException.
     */
    private EnvEnum env = EnvEnum.ONLINE;

    public String getAppkeyOnline() {
        return appkeyOnline;
    }

    public void setAppkeyOnline(String appkeyOnline) {
        this.appkeyOnline = appkeyOnline;
    }

    public EnvEnum getEnv() {
        return env;
    }

    public void setEnv(EnvEnum env) {
        this.env = env;
    }
}
