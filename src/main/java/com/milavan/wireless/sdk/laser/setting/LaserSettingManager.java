/*
 * Singleton over a private SharedPreferences file that holds the user's added scan broadcasts as
 * JSON text; OrangeConfigManager reads it and merges it after the remote list.
 */
package com.milavan.wireless.sdk.laser.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the laser scan kept on the device.
 */
public class LaserSettingManager {

    private static final String SP_NAME = "scan_laser_setting";
    public static final String KEY_MANUAL_ADDED_BROADCAST = "manual_added_broadcast";

    private static LaserSettingManager sInstance;
    private final SharedPreferences mSp;

    private LaserSettingManager(Context context) {
        // Uses the application context, so any caller's context works and none is kept.
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LaserSettingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LaserSettingManager(context);
        }
        return sInstance;
    }

    /** Scan broadcasts the user added, as a JSON list of BroadcastInfo; null for none. */
    public String getManualAddedBroadcastConfig() {
        return mSp.getString(KEY_MANUAL_ADDED_BROADCAST, null);
    }

    public void setManualAddedBroadcastConfig(String json) {
        // apply writes to disk asynchronously, but a read right after already sees the new value
        // in memory. Passing null removes the key.
        mSp.edit().putString(KEY_MANUAL_ADDED_BROADCAST, json).apply();
    }
}
