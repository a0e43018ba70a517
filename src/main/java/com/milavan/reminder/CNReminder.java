/*
 * Lazily created singleton wrapping one private SharedPreferences file that holds a single
 * boolean.
 */
package com.milavan.reminder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The call reminder's on/off switch, kept across runs.
 */
public class CNReminder {

    private static final String PREFS = "cn_reminder";
    private static final String KEY_ENABLE = "enable";
    private static CNReminder sInstance;

    private final SharedPreferences mPrefs;

    private CNReminder(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an activity.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized CNReminder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CNReminder(context);
        }
        return sInstance;
    }

    public void setEnable(boolean enable) {
        mPrefs.edit().putBoolean(KEY_ENABLE, enable).apply();
    }

    public boolean isEnable() {
        // Off until setEnable has stored a value, since false is the default.
        return mPrefs.getBoolean(KEY_ENABLE, false);
    }
}
