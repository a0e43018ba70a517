/*
 * Wraps one fastjson JSONObject, filled fluently by the add calls and read with defaults by the
 * getParam calls, plus static helpers that convert between JSON text, objects and maps. Every
 * constructor leaves a non-null object, so buildParamJSONObject never returns null. It returns the
 * wrapped object itself, so later adds show up in it.
 */
package com.milavan.wireless.hybridx.framework.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and builds the JSON params of hybrid calls. Reads never throw: a missing or mistyped
 * value gives the default.
 */
public class JsonUtil {

    private final JSONObject mJson;

    public JsonUtil() {
        mJson = new JSONObject();
    }

    public JsonUtil(String json) {
        // Null, blank or unparsable text becomes an empty object instead of an error.
        JSONObject parsed = toJsonObject(json);
        mJson = parsed == null ? new JSONObject() : parsed;
    }

    public JsonUtil(JSONObject json) {
        // Wraps the caller's object directly, so adds through this instance change it too.
        mJson = json == null ? new JSONObject() : json;
    }

    public JsonUtil addParamString(String key, String value) {
        // put replaces any earlier value for the key; returning this allows chaining.
        mJson.put(key, value);
        return this;
    }

    public JsonUtil addParamInt(String key, int value) {
        mJson.put(key, value);
        return this;
    }

    public JsonUtil addParamBoolean(String key, boolean value) {
        mJson.put(key, value);
        return this;
    }

    public JsonUtil addParamJsonObject(String key, JSONObject value) {
        mJson.put(key, value);
        return this;
    }

    public JsonUtil addParamJsonArray(String key, JSONArray value) {
        mJson.put(key, value);
        return this;
    }

    public JsonUtil addParamObject(String key, Object value) {
        mJson.put(key, value);
        return this;
    }

    public JSONObject buildParamJSONObject() {
        return mJson;
    }

    public String getParamString(String key, String defaultValue) {
        try {
            // getString turns a non-string value into its text; a missing key gives the default.
            String value = mJson.getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public JSONObject getParamJsonObject(String key, JSONObject defaultValue) {
        try {
            Object value = mJson.get(key);
            // A nested object sent as JSON text is parsed first. For example, {"a":"{\"b\":1}"}
            // read with key "a" gives {"b":1}.
            if (value instanceof String) {
                value = toJsonObject((String) value);
            }
            // JSON.toJSON turns a Map or bean into a JSONObject; a value that converts to
            // something else, such as an array, fails the cast and gives the default.
            JSONObject result = value == null ? null : (JSONObject) JSON.toJSON(value);
            return result == null ? defaultValue : result;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public float getParamFloat(String key, float defaultValue) {
        try {
            // getFloat also parses numeric strings; text that is not a number throws and gives the
            // default.
            Float value = mJson.getFloat(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public boolean getParamBoolean(String key, boolean defaultValue) {
        try {
            Boolean value = mJson.getBoolean(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null for null, blank or non-object text.
     */
    public static JSONObject toJsonObject(String json) {
        if (StringUtil.isTrimEmptyOrNull(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String object2Json(Object object) {
        // Null stays null instead of becoming the text "null".
        return object == null ? null : JSON.toJSONString(object);
    }

    public static <T> T json2Object(String json, Class<T> clazz) {
        if (StringUtil.isTrimEmptyOrNull(json)) {
            return null;
        }
        try {
            // Null for blank text and for any parse or mapping failure.
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map<String, Object> json2MapO(JSONObject json) {
        // Shallow copy: nested JSONObjects are shared with the source.
        return json == null ? null : new HashMap<>(json);
    }

    public static Map<String, String> json2Map(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            // Values become their string form; for example, 3 becomes "3" and a nested object
            // becomes its JSON text. Null values stay null.
            map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
        }
        return map;
    }
}
