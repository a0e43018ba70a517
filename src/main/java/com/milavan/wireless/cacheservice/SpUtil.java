/*
 * Lazily created singleton over a private SharedPreferences file. Every write commits
 * synchronously before returning.
 */
package com.milavan.wireless.cacheservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

/**
 * The disk cache: the private "dp_cache_file" preferences (the same file the app's login SpUtil
 * uses).
 */
public class SpUtil {

    private static final String FILE_NAME = "dp_cache_file";
    private static SpUtil sInstance;
    private final SharedPreferences mSp;

    private SpUtil() {
        // Needs ContextUtil's context already set, for example by CacheManager.init. Otherwise the
        // first getInstance throws NullPointerException.
        mSp = ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SpUtil();
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        // commit blocks until the value is written to disk; its success result is discarded. A
        // null value removes the key.
        mSp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return mSp.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSp.getBoolean(key, defaultValue);
    }

    public void clearKey(String key) {
        // Blank keys such as " " are ignored instead of being removed.
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            mSp.edit().remove(key).commit();
        }
    }
}
