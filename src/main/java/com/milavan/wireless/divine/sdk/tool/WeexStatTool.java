/*
 * Reports Weex/H5 page loads, script errors and JS event logs as SDK logs. Every method first
 * turns the caller's raw map into strings with fields, then adds its own keys, which override
 * same-named args. stat parses its log without a guard of its own, so it expects a log that
 * isEventLog has accepted, and copies every key of that JSON object into the "event" log.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads, script errors and JS-side event logs of Weex and H5 pages.
 */
public class WeexStatTool {

    /**
     * String.valueOf turns null keys and values into the text "null"; a null map gives an empty
     * result.
     */
    private static Map<String, String> fields(Map args) {
        Map<String, String> fields = new HashMap<>();
        if (args != null) {
            for (Object key : args.keySet()) {
                fields.put(String.valueOf(key), String.valueOf(args.get(key)));
            }
        }
        return fields;
    }

    public static void hitPageLoadSuccess(String url, Map args) {
        Map<String, String> fields = fields(args);
        fields.put("url", url);
        fields.put("success", "true");
        DiagnoseSDK.log("page_load", fields);
    }

    public static void hitPageLoadError(String url, String errorCode, String errorMsg, Map args) {
        Map<String, String> fields = fields(args);
        fields.put("url", url);
        fields.put("success", "false");
        // code and msg may be null; NativeStatTool passes null for both.
        fields.put("code", errorCode);
        fields.put("msg", errorMsg);
        DiagnoseSDK.log("page_load", fields);
    }

    public static void hitJSException(String errorCode, String exception, String function, Map args) {
        Map<String, String> fields = fields(args);
        fields.put("code", errorCode);
        fields.put("msg", exception);
        fields.put("function", function);
        DiagnoseSDK.log("js_exception", fields);
    }

    /** A page log is an event when it is a JSON object naming its "event". */
    public static boolean isEventLog(String log) {
        try {
            JSONObject json = JSON.parseObject(log);
            // Anything that fails to parse gives false, as does an object with no "event" key or
            // with "event" mapped to null.
            return json != null && json.getString("event") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends an event log with counters (successCnt / errorCnt). */
    public static void stat(String log, Map args) {
        Map<String, String> fields = fields(args);
        JSONObject json = JSON.parseObject(log);
        for (String key : json.keySet()) {
            // Values are stored in their string form; log keys override args of the same name.
            fields.put(key, json.getString(key));
        }
        DiagnoseSDK.log("event", fields);
    }
}
