/*
 * Wraps a string map with typed adders and getters. Adders turn each value into its string form.
 * Getters parse it back and fall back to the given default when the key is missing or the text
 * doesn't parse. The default map keeps insertion order, and getParams returns the live map.
 */
package com.milavan.wireless.sdk.tracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 参数构造器
 */
public class ParamsHelper {
    private Map<String, String> params = new LinkedHashMap<String, String>();

    public ParamsHelper() {

    }

    /**
     * Uses the caller's map itself, so later adds also change that map; null keeps the empty
     * default.
     */
    public ParamsHelper(Map<String, String> map) {
        if (map != null) {
            params = map;
        }
    }

    public ParamsHelper addParam(String key, int value) {
        // Concatenation gives the plain string form, e.g. 5 becomes "5" and true becomes "true".
        return addParamInner(key, value + "");
    }

    public ParamsHelper addParam(String key, long value) {
        return addParamInner(key, value + "");
    }

    public ParamsHelper addParam(String key, boolean value) {
        return addParamInner(key, value + "");
    }

    public ParamsHelper addParam(String key, double value) {
        return addParamInner(key, value + "");
    }

    public ParamsHelper addParam(String key, float value) {
        return addParamInner(key, value + "");
    }

    public ParamsHelper addParam(String key, String value) {
        return addParamInner(key, value);
    }

    public ParamsHelper addParams(Map<String, String> map) {
        if (map != null) {
            this.params.putAll(map);
        }
        return this;
    }

    private ParamsHelper addParamInner(String key, String value) {
        // Null keys are ignored; a null value is stored as is.
        if (key != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * A missing key hands null to parseInt, which throws, so the default comes back; "12" gives 12
     * but "1.5" gives the default.
     */
    public int getParam(String key, int value) {
        try {
            String resultStr = getParam(key, null);
            return Integer.parseInt(resultStr);
        } catch (Throwable e) {
        }
        return value;
    }


    public long getParam(String key, long value) {
        try {
            String resultStr = getParam(key, null);
            return Long.parseLong(resultStr);
        } catch (Throwable e) {
        }
        return value;
    }


    public boolean getParam(String key, boolean dValue) {
        try {
            String resultStr = getParam(key, null);
            if (resultStr == null) {
                return dValue;
            }
            // parseBoolean is true only for "true" in any case, so a stored "yes" yields false,
            // not the default.
            return Boolean.parseBoolean(resultStr);
        } catch (Throwable e) {
        }
        return dValue;
    }


    public double getParam(String key, double dValue) {
        try {
            String resultStr = getParam(key, null);
            return Double.parseDouble(resultStr);
        } catch (Throwable e) {
        }
        return dValue;
    }


    public float getParam(String key, float dValue) {
        try {
            String resultStr = getParam(key, null);
            return Float.parseFloat(resultStr);
        } catch (Throwable e) {
        }
        return dValue;
    }


    public String getParam(String key, String dValue) {
        // containsKey makes a key mapped to null return null rather than the default.
        return key != null && params.containsKey(key) ? params.get(key) : dValue;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
