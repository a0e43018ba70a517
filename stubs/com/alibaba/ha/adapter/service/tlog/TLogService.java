// Stand-in for the log platform's log service: hands every line to TLog; the remote-debug settings are only kept.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class TLogService {
    private String mRemoteDebugOssBucket;
    private String mAccsServiceId;
    private boolean mDebug;

    public void changeRemoteDebugOssBucket(String bucket) {
        mRemoteDebugOssBucket = bucket;
    }

    public void changeAccsServiceId(String serviceId) {
        mAccsServiceId = serviceId;
    }

    public void updateLogLevel(TLogLevel level) {
        TLog.setLogLevel(level == null ? Log.VERBOSE : level.getPriority());
    }

    public void OpenDebug(boolean debug) {
        mDebug = debug;
    }

    public void logv(String module, String tag, String msg) {
        TLog.logv(module, tag, msg);
    }

    public void logd(String module, String tag, String msg) {
        TLog.logd(module, tag, msg);
    }

    public void logi(String module, String tag, String msg) {
        TLog.logi(module, tag, msg);
    }

    public void logw(String module, String tag, String msg) {
        TLog.logw(module, tag, msg);
    }

    public void logw(String tag, String msg, Throwable e) {
        TLog.logw(tag, msg, e);
    }

    public void loge(String module, String tag, String msg) {
        TLog.loge(module, tag, msg);
    }

    public void loge(String tag, String msg, Throwable e) {
        TLog.loge(tag, msg, e);
    }
}
