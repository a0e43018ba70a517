/*
 * Immutable bundle of the uploader's four collaborators, built directly or through Builder and
 * handed to UploadManager.init. UploadManager reads the info collector for siteId and deviceId,
 * the network client for the image report request, the statistic interface for every event, and
 * the app name to form the storage business name.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader;

import com.milavan.wireless.android.sdk.omnipotent.uploader.request.INetworkClient;
import com.milavan.wireless.android.sdk.omnipotent.uploader.statistic.IStatisticInterface;

/**
 * description：图片上传配置项
 */
public class UploadConfig {
    /**
     * Any of these may be null; UploadManager then drops events, skips the request, or treats the
     * collected info as empty.
     */
    private InfoCollector mInfoCollector;
    private INetworkClient mNetworkClient;
    private IStatisticInterface mStatisticInterface;

    /**
     * Suffixed with _IoT to form the business name passed to the storage uploader.
     */
    private String mAppName;

    public UploadConfig(InfoCollector infoCollector, INetworkClient networkClient, IStatisticInterface statisticInterface, String appName) {
        this.mInfoCollector = infoCollector;
        this.mNetworkClient = networkClient;
        this.mStatisticInterface = statisticInterface;
        this.mAppName = appName;
    }

    public InfoCollector getInfoCollector() {
        return mInfoCollector;
    }

    public INetworkClient getNetworkClient() {
        return mNetworkClient;
    }

    public IStatisticInterface getStatisticInterface() {
        return mStatisticInterface;
    }

    public String getAppName() {
        return mAppName;
    }

    /**
     * Each setter returns the builder for chaining; build does no validation, so unset fields stay
     * null.
     */
    public static class Builder {
        private InfoCollector mInfoCollector;
        private INetworkClient mNetworkClient;
        private IStatisticInterface mStatisticInterface;

        private String mAppName;

        public Builder setInfoCollector(InfoCollector infoCollector) {
            this.mInfoCollector = infoCollector;

            return this;
        }

        public Builder setNetworkClient(INetworkClient networkClient) {
            this.mNetworkClient = networkClient;

            return this;
        }

        public Builder setStatisticInterface(IStatisticInterface statisticInterface) {
            this.mStatisticInterface = statisticInterface;

            return this;
        }

        public Builder setAppName(String appName) {
            this.mAppName = appName;

            return this;
        }

        public UploadConfig build() {
            return new UploadConfig(mInfoCollector, mNetworkClient, mStatisticInterface, mAppName);
        }
    }
}
