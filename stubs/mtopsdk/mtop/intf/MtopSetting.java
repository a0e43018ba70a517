// Stand-in for the mtop SDK's settings made before an instance is created.
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.global.MtopConfig;

public final class MtopSetting {

    private static final Map<String, MtopConfig> configMap = new HashMap<>();

    private MtopSetting() {
    }

    /** The settings of one instance; created on first use, so they may be made before the instance. */
    private static MtopConfig getMtopConfigByID(String instanceId) {
        String id = instanceId == null ? Mtop.Id.INNER : instanceId;
        synchronized (configMap) {
            MtopConfig config = configMap.get(id);
            if (config == null) {
                config = new MtopConfig(id);
                // Another instance starts from what was set for the default one.
                MtopConfig inner = configMap.get(Mtop.Id.INNER);
                if (inner != null) {
                    config.appVersion = inner.appVersion;
                    config.onlineAppKeyIndex = inner.onlineAppKeyIndex;
                    config.dailyAppkeyIndex = inner.dailyAppkeyIndex;
                    config.appKeyIndex = inner.appKeyIndex;
                }
                configMap.put(id, config);
            }
            return config;
        }
    }

    static MtopConfig configOf(String instanceId) {
        return getMtopConfigByID(instanceId);
    }

    public static void setAppVersion(String appVersion) {
        getMtopConfigByID(Mtop.Id.INNER).appVersion = appVersion;
    }

    public static void setAppKeyIndex(int onlineIndex, int dailyIndex) {
        MtopConfig config = getMtopConfigByID(Mtop.Id.INNER);
        config.onlineAppKeyIndex = onlineIndex;
        config.dailyAppkeyIndex = dailyIndex;
        config.appKeyIndex = onlineIndex;
    }
}
