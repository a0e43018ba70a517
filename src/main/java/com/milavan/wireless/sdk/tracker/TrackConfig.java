/*
 * Fluent settings object for the tracker: each setter stores one public field and returns this for
 * chaining, and toString joins every field as comma-separated key=value pairs.
 */
package com.milavan.wireless.sdk.tracker;

import android.app.Application;

/**
 * 配置参数包装类
 */
public class TrackConfig {

     public Application mApplication;

     public boolean mLogEnable;

     // 渠道
     public String mChannel;

    // app版本号
    public String mAppVersion;

    // appkey
    public String mAppKey;

    // 全局忽略事件链
    public boolean mGlobalIgnoreChain;

    public TrackConfig setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public TrackConfig setLogEnable(boolean enable) {
        mLogEnable = enable;
        return this;
    }

    public TrackConfig setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public TrackConfig setAppVersion(String appVersion) {
        mAppVersion = appVersion;
        return this;
    }

    public TrackConfig setAppKey(String appKey) {
        mAppKey = appKey;
        return this;
    }

    /**
     * When true, NodeChainStore.addNode drops every node instead of storing it.
     */
    public TrackConfig setGlobalIgnoreChain(boolean enable) {
        mGlobalIgnoreChain = enable;
        return this;
    }

    @Override
    public String toString() {
        return "app=" + mApplication
                + ",log=" + mLogEnable
                + ",channel=" + mChannel
                + ",appVersion=" + mAppVersion
                + ",appKey=" + mAppKey
                + ",globalIgnoreChain=" + mGlobalIgnoreChain;
    }
}
