// Stand-in for the remote-config SDK's start-up settings.
package com.taobao.orange;

public class OConfig {
    public String appKey;
    public String appVersion;
    public int env;
    public int serverType;
    public int indexUpdateMode;
    public long time;

    public static class Builder {
        private final OConfig mConfig = new OConfig();

        public Builder setAppKey(String appKey) {
            mConfig.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            mConfig.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            mConfig.env = env;
            return this;
        }

        public Builder setServerType(int serverType) {
            mConfig.serverType = serverType;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            mConfig.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public Builder setTime(long time) {
            mConfig.time = time;
            return this;
        }

        public OConfig build() {
            return mConfig;
        }
    }
}
