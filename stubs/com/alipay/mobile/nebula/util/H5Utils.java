// Stand-in for the Nebula helpers: the service lookup and safe JSON getters.
package com.alipay.mobile.nebula.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Utils {

    /** The container service registered under the interface name, or null. */
    public static Object findServiceByInterface(String name) {
        return H5Service.class.getName().equals(name) ? H5Service.getInstance() : null;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value instanceof JSONObject ? (JSONObject) value : defaultValue;
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || key == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value instanceof JSONArray ? (JSONArray) value : defaultValue;
    }
}
