// Stand-in for the Weex 2 framework SDK factory of per-instance APM monitors.
package com.taobao.android.weex_framework.performance;

public interface IApmGenerator {

    IWMApmMonitorAdapter generateApmInstance(String instanceId);
}
