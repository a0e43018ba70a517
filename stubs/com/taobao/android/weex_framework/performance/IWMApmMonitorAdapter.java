// Stand-in for the Weex 2 framework SDK APM monitor of one instance.
package com.taobao.android.weex_framework.performance;

import java.util.Map;

public interface IWMApmMonitorAdapter {

    void onStart(String instanceId);

    void onStage(String stage, long timestamp);

    void onEnd();

    void onEvent(String name, Object value);

    void addStats(String name, double value);

    void addProperty(String name, Object value);

    void addBiz(String bizId, Map<String, Object> properties);

    void onAppear();

    void onDisappear();

    void onSubProcedureStage(String procedureName, String subProcedure);

    void onSubProcedureEvent(String procedureName, String eventName);

    void setSubProcedureStats(String procedureName, String subProcedure, double value);

    void setSubProcedureProperties(String procedureName, String subProcedure, Object value);

    String parseReportUrl(String url);
}
