/*
 * Builds an "event" log from a copy of the caller's args plus fixed fields; report just forwards
 * to reportSls.
 */
package com.milavan.wireless.divine.sdk.tool;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Business events for the log service.
 */
public class SlsStatTool {

    public static void reportSls(String pageName, String eventName, boolean success, String code, String msg, Map<String, String> args) {
        // The args are copied, so the caller's map is left unchanged; the fixed keys below
        // overwrite same-named args.
        Map<String, String> fields = args == null ? new HashMap<String, String>() : new HashMap<>(args);
        fields.put("pageName", pageName);
        fields.put("eventName", eventName);
        // success is sent as the text "true" or "false".
        fields.put("success", String.valueOf(success));
        fields.put("code", code);
        fields.put("msg", msg);
        DiagnoseSDK.log("event", fields);
    }

    public static void report(String pageName, String eventName, boolean success, String code, String msg, Map<String, String> args) {
        reportSls(pageName, eventName, success, code, msg, args);
    }
}
