/*
 * A process-wide holder of the ShareConfig. getConfig returns null until init is called, and a
 * later init replaces the earlier config.
 */
package com.milavan.sharesdk;

/**
 * Holds the share configuration the app set up.
 */
public class ShareSingleton {

    private static final ShareSingleton sInstance = new ShareSingleton();

    private ShareConfig mConfig;

    public static ShareSingleton getInstance() {
        return sInstance;
    }

    public void init(ShareConfig config) {
        mConfig = config;
    }

    public ShareConfig getConfig() {
        return mConfig;
    }
}
