// Stand-in for the Weex 2 framework SDK description of one instance for monitoring.
package com.taobao.android.weex_framework;

public class MUSMonitorInfo {

    private volatile String scriptUrl;
    private volatile String bundleUrl;
    private volatile MUSInstanceConfig.MUSRenderType renderType;
    private volatile int instanceId;
    private volatile boolean preBuild;
    private volatile boolean localReplace;

    public String getScriptUrl() {
        return scriptUrl;
    }

    public void setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public MUSInstanceConfig.MUSRenderType getRenderType() {
        return renderType;
    }

    public void setRenderType(MUSInstanceConfig.MUSRenderType renderType) {
        this.renderType = renderType;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public boolean isPreBuild() {
        return preBuild;
    }

    public boolean isLocalReplace() {
        return localReplace;
    }

    public void setLocalReplace(boolean localReplace) {
        this.localReplace = localReplace;
    }
}
