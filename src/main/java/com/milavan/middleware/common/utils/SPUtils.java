/*
 * Thin singleton over one private SharedPreferences file. init opens the file; after that, typed
 * getters read with caller defaults and setters write through apply. Every method dereferences the
 * preferences field, so any call before init throws a NullPointerException.
 */
package com.milavan.middleware.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings in one SharedPreferences file. init(Context) must run first
 * (CApplication does it).
 */
public class SPUtils {

    private static final String SP_NAME = "zpb_sp_utils";

    private static final SPUtils INSTANCE = new SPUtils();

    private SharedPreferences mSp;

    private SPUtils() {
    }

    public static SPUtils instance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Uses the application context, so the same file is opened whichever context is passed;
        // calling init again just reopens it.
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk in the background, so a get right after a put sees
        // the new value.
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public boolean containsKey(String key) {
        return mSp.contains(key);
    }

    /**
     * Removing a missing key changes nothing; containsKey reports false afterwards either way.
     */
    public void clearKey(String key) {
        mSp.edit().remove(key).apply();
    }
}
