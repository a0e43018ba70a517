/*
 * Wraps an Intent's extras, or an empty Bundle when there are none, so reads never meet null.
 */
package com.milavan.wireless.sdk.router.extra;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads route extras that may come typed or as text (from a URL query).
 */
public class BundleWarp {

    private final Bundle extras;

    public BundleWarp(Intent intent) {
        extras = intent == null || intent.getExtras() == null ? new Bundle() : intent.getExtras();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A real Boolean is returned as is. Text gives true for "true" in any case or for "1", and
        // false for any other text. Other types and a missing key give the default.
        Object value = extras.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return defaultValue;
    }
}
