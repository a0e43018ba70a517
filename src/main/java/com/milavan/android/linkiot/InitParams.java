/*
 * Abstract base of the initialisation settings. The context is fixed at construction; the keys,
 * secrets, IMEI and channel id have package-private setters, so only builders in this package can
 * fill them and other code can only read them.
 */
package com.milavan.android.linkiot;

import android.content.Context;

/**
 * <p>
 *     初始化参数的基类，子类通过各自的Builder设置
 * </p>
 *
 */
public abstract class InitParams {
    /**
     * Final and set once in the constructor; every other field starts null and stays null unless a
     * builder in the package sets it.
     */
    private final Context context;
    private String imei;
    private String productKey;
    private String productSecret;
    private String appKey;
    private String secretKey;
    private String channelId;

    protected InitParams(Context context) {
        this.context = context;
    }

    /**
     * Abstract, so every concrete parameter type has to supply its own copy.
     */
    public abstract InitParams copy();

    public Context getContext() {
        return context;
    }

    public String getImei() {
        return imei;
    }

    void setImei(String imei) {
        this.imei = imei;
    }

    public String getProductKey() {
        return productKey;
    }

    void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProductSecret() {
        return productSecret;
    }

    void setProductSecret(String productSecret) {
        this.productSecret = productSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getChannelId() {
        return channelId;
    }

    void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
