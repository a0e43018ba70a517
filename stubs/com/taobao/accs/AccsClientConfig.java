// Stand-in for the push channel SDK's client settings.
package com.taobao.accs;

public class AccsClientConfig {
    public static final String DEFAULT_TAG = "default";

    private String mAppKey;
    private int mConfigEnv;
    private boolean mKeepAlive;
    private String mTag = DEFAULT_TAG;

    public String getAppKey() {
        return mAppKey;
    }

    public String getTag() {
        return mTag;
    }

    public static class Builder {
        private final AccsClientConfig mConfig = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            mConfig.mAppKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            mConfig.mConfigEnv = env;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            mConfig.mKeepAlive = keepAlive;
            return this;
        }

        public Builder setTag(String tag) {
            mConfig.mTag = tag;
            return this;
        }

        public AccsClientConfig build() {
            return mConfig;
        }
    }
}
