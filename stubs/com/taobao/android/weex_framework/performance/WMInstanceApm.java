// Stand-in for the Weex 2 framework SDK APM record of one instance, forwarded to the generated monitor.
package com.taobao.android.weex_framework.performance;

public class WMInstanceApm {

    private final String mInstanceId;
    private final IWMApmMonitorAdapter mMonitor;
    private String mPageName;
    private boolean mEnded;

    public WMInstanceApm(String instanceId, IApmGenerator generator) {
        mInstanceId = instanceId;
        mMonitor = generator == null ? null : generator.generateApmInstance(instanceId);
        if (mMonitor != null) {
            mMonitor.onStart(instanceId);
        }
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getPageName() {
        return mPageName;
    }

    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    public void addStage(String stage, long timestamp) {
        if (mMonitor != null && !mEnded) {
            mMonitor.onStage(stage, timestamp);
        }
    }

    public void addProperty(String key, Object value) {
        if (mMonitor != null && !mEnded) {
            mMonitor.addProperty(key, value);
        }
    }

    public void onEnd() {
        if (mMonitor != null && !mEnded) {
            mEnded = true;
            mMonitor.onEnd();
        }
    }
}
