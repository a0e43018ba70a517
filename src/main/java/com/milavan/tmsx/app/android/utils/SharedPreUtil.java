/*
 * Process-wide key-value store on one private SharedPreferences file named by SP_NAME. The single
 * instance is created by the JVM when the Factory holder class is first used, which happens on the
 * first getInstance call. All keys pass through getStorageKey. Writes use apply(), so they update
 * memory at once and reach disk asynchronously. Reads return fixed defaults when a key is absent.
 */
package com.milavan.tmsx.app.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.tmsx.app.android.TmsxApplication;

import java.util.Set;

/**
 * 统一管理存储
 */
public class SharedPreUtil {

    /**
     * Opened once in the constructor from TmsxApplication, so the application instance must exist
     * before the first getInstance call.
     */
    private SharedPreferences storage;

    private static final String SP_NAME = "app_data";

    public static synchronized SharedPreUtil getInstance() {
        return SharedPreUtil.Factory.instance;
    }

    private SharedPreUtil() {
        initStorage();
    }

    private void initStorage() {
        if (storage == null) {
            storage = TmsxApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * A null value removes the key instead of storing null. removeStorage applies getStorageKey
     * again, so the key passes through it twice here; with the current identity mapping it is the
     * same key.
     */
    public void saveStorage(String key, String value) {
        if (storage != null) {
            if (null == value) {
                removeStorage(getStorageKey(key));
            } else {
                SharedPreferences.Editor editor = storage.edit();
                editor.putString(getStorageKey(key), value);
                editor.apply();
            }
        }
    }

    public void saveStorage(String key, Set<String> value) {
        if (storage != null) {
            if (null == value) {
                removeStorage(getStorageKey(key));
            } else {
                SharedPreferences.Editor editor = storage.edit();
                editor.putStringSet(getStorageKey(key), value);
                editor.apply();
            }
        }
    }

    public void saveStorage(String key, int value) {
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putInt(getStorageKey(key), value);
            editor.apply();
        }
    }

    public void saveStorage(String key, long value) {
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putLong(getStorageKey(key), value);
            editor.apply();
        }
    }

    public void saveStorage(String key, boolean value) {
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.putBoolean(getStorageKey(key), value);
            editor.apply();
        }
    }

    public void saveStorage(String key, float value) {
        if (storage != null) {
            if (storage == null) {
                return;
            }
            SharedPreferences.Editor editor = storage.edit();
            editor.putFloat(getStorageKey(key), value);
            editor.apply();
        }
    }

    public void removeStorage(String key) {
        if (storage != null) {
            SharedPreferences.Editor editor = storage.edit();
            editor.remove(getStorageKey(key));
            editor.apply();
        }
    }

    /**
     * A missing key returns "", so callers cannot tell an absent key from a stored empty string.
     */
    public String getStringStorage(String key) {
        return storage != null ? storage.getString(getStorageKey(key), "") : "";
    }

    /**
     * Unlike the string getter, a missing set comes back as null.
     */
    public Set<String> getStringSetStorage(String key) {
        return storage != null ? storage.getStringSet(getStorageKey(key), null) : null;
    }

    public long getLongStorage(String key) {
        return storage != null ? storage.getLong(getStorageKey(key), 0L) : 0L;
    }

    public int getIntStorage(String key) {
        return storage != null ? storage.getInt(getStorageKey(key), 0) : 0;
    }

    /**
     * The caller's default applies only when storage is open; otherwise this returns false
     * whatever the default.
     */
    public boolean getBooleanStorage(String key, boolean defauleVavlue) {
        return storage != null ? storage.getBoolean(getStorageKey(key), defauleVavlue) : false;
    }

    /**
     * The default likewise applies only when storage is open; otherwise this returns 0f.
     */
    public float getFloatStorage(String key, float defaultValue) {
        return storage != null ? storage.getFloat(getStorageKey(key), defaultValue) : 0f;
    }

    /**
     * Identity mapping, but every read and write goes through it, so any key prefixing belongs
     * here alone.
     */
    private String getStorageKey(String key) {
        return key;
    }


    /***
     *  在此静态内部类中进行对外部类实例的初始化
     */
    private static final class Factory {
        /**
         * Built during Factory class initialization, which the JVM runs once per class loader on
         * first access.
         */
        private static final SharedPreUtil instance = new SharedPreUtil();
    }
}
