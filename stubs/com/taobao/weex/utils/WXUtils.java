// Stand-in for the Weex 1 SDK value helpers (JS values to Java types, bundle banner).
package com.taobao.weex.utils;

import android.text.TextUtils;

public class WXUtils {

    private static final String BANNER_PREFIX = "// {";

    /**
     * A bundle may start with a banner comment such as {@code // { "framework": "Vue" }}; returns
     * the JSON text of that comment, or null when the bundle has none.
     */
    public static String getBundleBanner(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        String trimmed = content.trim();
        if (!trimmed.startsWith(BANNER_PREFIX)) {
            return null;
        }
        int end = trimmed.indexOf('\n');
        String line = end < 0 ? trimmed : trimmed.substring(0, end);
        return line.substring(2).trim();
    }

    public static String getString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }

    public static Integer getInteger(Object value, Integer defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        String text = value.toString().trim();
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static Boolean getBoolean(Object value, Boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        return defaultValue;
    }
}
