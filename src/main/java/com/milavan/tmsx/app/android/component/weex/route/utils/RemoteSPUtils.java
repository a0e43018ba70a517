/*
 * Lazily created singleton around a private SharedPreferences file of developer settings. Proxy
 * host and proxy version are stored per project under a key prefix plus the bizCode, so each
 * project's override can be set, read, tested and removed on its own. The generic get and put
 * methods use raw keys in the same file. Writes use apply, so they return before the disk write
 * ends, while reads in the same process see the new value at once.
 */
package com.milavan.tmsx.app.android.component.weex.route.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.android.zpb.CApplication;

/**
 * Developer overrides kept on the device: a proxy host and a proxy version per Weex project, and
 * plain switches of the developer tools.
 */
public class RemoteSPUtils {

    private static final String SP_NAME = "remote_develop_setting";
    /**
     * Key is prefix plus bizCode: bizCode "order" is stored under "proxy_host_order".
     */
    private static final String PREFIX_PROXY_HOST = "proxy_host_";
    private static final String PREFIX_PROXY_VERSION = "proxy_version_";

    /**
     * volatile so the double-checked locking in instance() never hands out a partly built object.
     */
    private static volatile RemoteSPUtils instance;

    public static RemoteSPUtils instance() {
        if (instance == null) {
            synchronized (RemoteSPUtils.class) {
                if (instance == null) {
                    instance = new RemoteSPUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on each call rather than cached; all state lives in the preferences file.
     */
    private SharedPreferences sp() {
        return CApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void saveProxyHost(String bizCode, String host) {
        putString(PREFIX_PROXY_HOST + bizCode, host);
    }

    public String getProxyHost(String bizCode) {
        // Returns "" both when nothing is saved and when "" was saved; hasProxyHost tells the two
        // apart.
        return getString(PREFIX_PROXY_HOST + bizCode, "");
    }

    public boolean hasProxyHost(String bizCode) {
        return containsKey(PREFIX_PROXY_HOST + bizCode);
    }

    public void clearProxyHost(String bizCode) {
        clearKey(PREFIX_PROXY_HOST + bizCode);
    }

    public void saveProxyVersion(String bizCode, String version) {
        putString(PREFIX_PROXY_VERSION + bizCode, version);
    }

    public String getProxyVersion(String bizCode) {
        // Same rule as the host: "" when unset; hasProxyVersion tells unset from saved-as-empty.
        return getString(PREFIX_PROXY_VERSION + bizCode, "");
    }

    public boolean hasProxyVersion(String bizCode) {
        return containsKey(PREFIX_PROXY_VERSION + bizCode);
    }

    public void clearProxyVersion(String bizCode) {
        clearKey(PREFIX_PROXY_VERSION + bizCode);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public boolean containsKey(String key) {
        return sp().contains(key);
    }

    public void clearKey(String key) {
        sp().edit().remove(key).apply();
    }
}
