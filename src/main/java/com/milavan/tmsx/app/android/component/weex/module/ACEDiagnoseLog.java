/*
 * Weex module that writes page log lines to the native log under one fixed tag. info writes at
 * info level and error at error level. When WeexStatTool recognises a line as an event log, it
 * also records a stat for it. The stat map holds one counter set to "1": successCnt from info,
 * errorCnt from error.
 */
package com.milavan.tmsx.app.android.component.weex.module;

import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.divine.sdk.tool.WeexStatTool;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class ACEDiagnoseLog extends WXModule {

    public static final String TAG = "CNWXDiagnoseModule";

    @JSMethod
    public void info(String log){
        LogUtil.i(TAG, log);
        if(WeexStatTool.isEventLog(log)){
            WeexStatTool.stat(log,createStat("successCnt","1"));
        }
    }

    @JSMethod
    public void error(String log){
        LogUtil.e(TAG, log);
        if(WeexStatTool.isEventLog(log)){
            WeexStatTool.stat(log,createStat("errorCnt","1"));
        }
    }

    private Map createStat(String key, String value){
        Map map = new HashMap();
        map.put(key,value);
        return map;
    }
}
