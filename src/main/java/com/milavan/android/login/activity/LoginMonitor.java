/*
 * Tracks the login flow's start time and writes monitoring events to the log; start() stamps the
 * time and logs a start event, and success() clears it.
 */
package com.milavan.android.login.activity;

import com.milavan.wireless.hybridx.framework.util.LogUtil;

/**
 * 登录监控
 */
public class LoginMonitor {

    /**
     * Epoch milliseconds from start(); zero means no login is in flight.
     */
    private static long sStartTS = 0l;

    public static void start() {
        sStartTS = System.currentTimeMillis();
        LogUtil.log("LoginMonitor >> start (traceId) = " + sStartTS);
        monitor("start", "login start");
    }

    /**
     * 登录成功
     */
    public static void success() {
        LogUtil.log("LoginMonitor >> success");
        sStartTS = 0l;
    }

    /**
     * 监控埋点
     */
    public static void monitor(String action, String log) {
        LogUtil.log("LoginMonitor >> monitor (action,log) = " + action + "," + log);
    }

}
