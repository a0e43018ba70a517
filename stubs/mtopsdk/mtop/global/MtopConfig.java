// Stand-in for the mtop SDK's per-instance settings.
package mtopsdk.mtop.global;

import mtopsdk.framework.manager.impl.AbstractFilterManager;
import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {

    public final String instanceId;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    /** Index of the app key in the security store used for requests. */
    public volatile int appKeyIndex = 0;
    public volatile int onlineAppKeyIndex = 0;
    public volatile int dailyAppkeyIndex = 0;
    public volatile String appVersion;
    public volatile String ttid;
    public AbstractFilterManager filterManager = new AbstractFilterManager() {
    };

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
