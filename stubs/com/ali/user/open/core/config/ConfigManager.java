// Stand-in for the member SDK's settings.
package com.ali.user.open.core.config;

public final class ConfigManager {

    private static volatile int onlineAppKeyIndex;
    private static volatile int dailyAppKeyIndex;
    private static volatile Environment environment = Environment.ONLINE;

    private ConfigManager() {
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        onlineAppKeyIndex = onlineIndex;
        dailyAppKeyIndex = dailyIndex;
    }

    public static void setEnvironment(Environment env) {
        if (env != null) {
            environment = env;
        }
    }
}
