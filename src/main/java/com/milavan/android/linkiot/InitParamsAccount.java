/*
 * Account-mode initialization parameters: the base device fields plus a login app key and a getter
 * that supplies the session id. Instances come only from Builder.build(), which rejects any empty
 * field or a missing getter. copy() rebuilds through a new Builder, so a copy passes the same
 * checks and shares the original's context and getter.
 */
package com.milavan.android.linkiot;

import android.content.Context;
import android.text.TextUtils;

/**
 * <p>
 *     初始化的一些参数
 * </p>
 *
 */
public class InitParamsAccount extends InitParams {
    private String      loginAppKey;
    /**
     * Queried for the session id rather than stored as a value, so each request can see a
     * different session id.
     */
    private InitDataGetter initDataGetter; //获取初始化所需要的参数

    /**
     * Private, so every instance goes through Builder validation.
     */
    private InitParamsAccount(Context context) {
        super(context);
    }

    @Override
    public InitParams copy() {
        InitParamsAccount.Builder builder = new InitParamsAccount.Builder(getContext());
        builder.imei(getImei());
        builder.productKey(getProductKey());
        builder.productSecret(getProductSecret());
        builder.appKey(getAppKey());
        builder.secretKey(getSecretKey());
        builder.channelId(getChannelId());
        builder.loginAppKey(getLoginAppKey());
        // The getter object is shared, not duplicated, so the copy and the original read the same
        // session source.
        builder.initDataGetter(getInitDataGetter());
        return builder.build();
    }

    /**
     * Package-private accessors, so only linkiot classes such as LinkIotAccount read or change
     * these.
     */
    String getLoginAppKey() {
        return loginAppKey;
    }

    void setLoginAppKey(String loginAppKey) {
        this.loginAppKey = loginAppKey;
    }

    InitDataGetter getInitDataGetter() {
        return initDataGetter;
    }

    void setInitDataGetter(InitDataGetter initDataGetter) {
        this.initDataGetter = initDataGetter;
    }

    public static class Builder {
        private Context context;
        private String  imei;
        private String productKey;
        private String  productSecret;
        private String appKey;
        private String secretKey;
        private String  channelId;
        private String loginAppKey;
        private InitDataGetter initDataGetter;

        /**
         * The context is stored as given and is not validated by build().
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder productKey(String productKey) {
            this.productKey = productKey;
            return this;
        }

        public Builder productSecret(String productSecret) {
            this.productSecret = productSecret;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder channelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder loginAppKey(String loginAppKey) {
            this.loginAppKey = loginAppKey;
            return this;
        }

        public Builder initDataGetter(InitDataGetter getter) {
            this.initDataGetter = getter;
            return this;
        }

        public InitParamsAccount build() {
            // All eight values are required, and an empty string counts as missing for the text
            // fields.
            if (TextUtils.isEmpty(imei)
                    || TextUtils.isEmpty(productKey)
                    || TextUtils.isEmpty(productSecret)
                    || TextUtils.isEmpty(appKey)
                    || TextUtils.isEmpty(secretKey)
                    || TextUtils.isEmpty(channelId)
                    || TextUtils.isEmpty(loginAppKey)
                    || initDataGetter == null) {
                throw new RuntimeException("缺少必须的参数");
            }

            // Values are copied into the new instance through setters, so later Builder calls do
            // not affect it.
            InitParamsAccount initParams = new InitParamsAccount(context);
            initParams.setImei(imei);
            initParams.setProductKey(productKey);
            initParams.setProductSecret(productSecret);
            initParams.setAppKey(appKey);
            initParams.setSecretKey(secretKey);
            initParams.setChannelId(channelId);
            initParams.setLoginAppKey(loginAppKey);
            initParams.setInitDataGetter(initDataGetter);

            return initParams;
        }
    }
}
