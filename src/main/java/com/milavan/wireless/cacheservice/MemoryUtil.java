/*
 * Process-wide key-value store behind one shared instance, backed by a ConcurrentHashMap so
 * threads can read and write at once. Every method checks for a null key itself, because
 * ConcurrentHashMap throws NullPointerException on null keys and values.
 */
package com.milavan.wireless.cacheservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide in-memory cache.
 */
public class MemoryUtil {

    private static final MemoryUtil INSTANCE = new MemoryUtil();
    private final Map<String, Object> mCache = new ConcurrentHashMap<>();

    public static MemoryUtil getInstance() {
        return INSTANCE;
    }

    public boolean exist(String key) {
        return key != null && mCache.containsKey(key);
    }

    public Object get(String key) {
        return key == null ? null : mCache.get(key);
    }

    /** A null key or value is refused (false). */
    public boolean save(String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        // An existing value under the key is replaced.
        mCache.put(key, value);
        return true;
    }

    public boolean remove(String key) {
        // Returns false both for a null key and for a key that was not present.
        return key != null && mCache.remove(key) != null;
    }
}
