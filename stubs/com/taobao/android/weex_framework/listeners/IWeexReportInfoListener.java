// Stand-in for the Weex 2 framework SDK listener of per-instance report info.
package com.taobao.android.weex_framework.listeners;

import java.util.Map;

public interface IWeexReportInfoListener {

    void reportInfo(Map<String, Object> info);
}
