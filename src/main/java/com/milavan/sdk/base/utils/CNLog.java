/*
 * Forwards log calls to TLog under a shared prefix held in LOG_TAG. Overloads taking only a
 * message, or a tag and message, pass prefix and tag as separate arguments, while those taking an
 * exception first merge prefix and tag into one string via getLogTag.
 */
package com.milavan.sdk.base.utils;

import com.taobao.tao.log.TLog;

public class CNLog {
    /**
     * Static and mutable: setLogTag changes the prefix for every later call from any caller.
     */
    private static String LOG_TAG = "CNLog";

    public static void setLogTag(String tag) {
        LOG_TAG = tag;
    }

    public static void v(String msg) {
        TLog.logv(LOG_TAG, "", msg);
    }

    public static void v(String tag, String msg) {
        TLog.logv(LOG_TAG, tag, msg);
    }

    public static void d(String msg) {
        TLog.logd(LOG_TAG, "", msg);
    }

    public static void d(String tag, String msg) {
        TLog.logd(LOG_TAG, tag, msg);
    }

    public static void i(String msg) {
        TLog.logi(LOG_TAG, "", msg);
    }

    public static void i(String tag, String msg) {
        TLog.logi(LOG_TAG, tag, msg);
    }

    public static void w(String msg) {
        TLog.logw(LOG_TAG, "", msg);
    }

    public static void w(String tag, String msg) {
        TLog.logw(LOG_TAG, tag, msg);
    }

    public static void w(String tag, String msg, Exception e) {
        String tagInfo = getLogTag(LOG_TAG, tag);
        TLog.logw(tagInfo, msg, e);
    }

    public static void e(String msg) {
        TLog.loge(LOG_TAG, "", msg);
    }

    public static void e(String tag, String msg) {
        TLog.loge(LOG_TAG, tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        String tagInfo = getLogTag(LOG_TAG, tag);
        TLog.loge(tagInfo, msg, e);
    }

    public static void e(String tag, String msg, Throwable e) {
        String tagInfo = getLogTag(LOG_TAG, tag);
        TLog.loge(tagInfo, msg, e);
    }

    /**
     * Joins with a dot when both are present, e.g. prefix CNLog and tag Net give CNLog.Net; a null
     * tag gives the prefix alone, a null prefix gives the tag, and both null give an empty string.
     */
    private static String getLogTag(String logTag, String tag) {
        if (logTag != null && tag != null) {
            return (logTag + "." + tag);
        } else if (logTag != null) {
            return (logTag);
        } else if (tag != null) {
            return (tag);
        } else {
            return "";
        }
    }
}
