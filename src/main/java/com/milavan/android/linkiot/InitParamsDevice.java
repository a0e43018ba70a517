/*
 * Device-mode initialization parameters with only the base fields. Instances come from
 * Builder.build(), which requires all six string values. copy() re-runs that Builder, so the copy
 * is validated the same way and keeps the original's context.
 */
package com.milavan.android.linkiot;

import android.content.Context;
import android.text.TextUtils;

/**
 * <p>
 *     设备初始化参数
 * </p>
 *
 */
public class InitParamsDevice extends InitParams {

    /**
     * Private, so instances exist only after Builder validation.
     */
    private InitParamsDevice(Context context) {
        super(context);
    }

    @Override
    public InitParamsDevice copy() {
        InitParamsDevice.Builder builder = new InitParamsDevice.Builder(getContext());
        builder.imei(getImei());
        builder.productKey(getProductKey());
        builder.productSecret(getProductSecret());
        builder.appKey(getAppKey());
        builder.secretKey(getSecretKey());
        builder.channelId(getChannelId());
        return builder.build();
    }

    /**
     *
     * 一些设备的初始化参数
     *
     */
    public static class Builder {
        private Context context;
        private String  imei;
        private String productKey;
        private String  productSecret;
        private String appKey;
        private String secretKey;
        private String  channelId;

        /**
         * The context is kept as given, and build() does not check it.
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

        /**
         * Throws RuntimeException if any of the six strings is null or empty, before any instance
         * is created.
         */
        public InitParamsDevice build() {
            // 参数都是必须的
            if (TextUtils.isEmpty(imei)
                    || TextUtils.isEmpty(productKey)
                    || TextUtils.isEmpty(productSecret)
                    || TextUtils.isEmpty(appKey)
                    || TextUtils.isEmpty(secretKey)
                    || TextUtils.isEmpty(channelId)) {
                throw new RuntimeException("缺少必须的参数");
            }

            //把一些数据存起来
            InitParamsDevice initParams = new InitParamsDevice(context);
            // Each value goes through the inherited setters, so later Builder calls don't change
            // the built instance.
            initParams.setImei(imei);
            initParams.setProductKey(productKey);
            initParams.setProductSecret(productSecret);
            initParams.setAppKey(appKey);
            initParams.setSecretKey(secretKey);
            initParams.setChannelId(channelId);

            return initParams;
        }
    }
}
