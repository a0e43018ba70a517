/*
 * Static key-value store over one SharedPreferences file named after the app package, obtained
 * from CApplication when the class loads. Every writer uses one shared Editor and commits
 * synchronously after each change. setValue and getValue choose the typed accessor from the
 * runtime class's simple name; BigDecimal is stored and read back as a float.
 */
package com.milavan.sdk.cycommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.android.zpb.CApplication;

import java.math.BigDecimal;

public class PreferencesUtils {

    /**
     * Runs during class initialization, so CApplication.getInstance() must already return the
     * application before any method here is first used.
     */
    private static SharedPreferences preferences = CApplication.getInstance().getSharedPreferences(
            CApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
    /**
     * A single Editor shared by every writer; commit writes on the calling thread and returns a
     * result that these methods discard.
     */
    private static SharedPreferences.Editor editor = preferences.edit();

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Type names are matched exactly: any other class, e.g. Double, puts nothing but still
     * commits. A null object throws NullPointerException at getClass.
     */
    public static void setValue(String key, Object object) {
        String type = object.getClass().getSimpleName();
        if ("String".equals(type)) {
            editor.putString(key, (String)object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer)object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean)object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float)object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long)object);
        } else if ("BigDecimal".equals(type)) {
            // Converting to float can lose digits: 123456789.12 is stored as 1.23456792E8.
            editor.putFloat(key,((BigDecimal) object).floatValue());
        }
        editor.commit();
    }

    /**
     * Returns an Integer, Boolean, Float or Long matching the default's type, a Float for a
     * BigDecimal default, and null for any other type; a null default throws NullPointerException.
     */
    public static Object getValue(String key, Object defaultObject) {
        String type = defaultObject.getClass().getSimpleName();
        if ("String".equals(type)) {
            return preferences.getString(key, (String)defaultObject);
        } else if ("Integer".equals(type)) {
            return preferences.getInt(key, (Integer)defaultObject);
        } else if ("Boolean".equals(type)) {
            return preferences.getBoolean(key, (Boolean)defaultObject);
        } else if ("Float".equals(type)) {
            return preferences.getFloat(key, (Float)defaultObject);
        } else if ("Long".equals(type)) {
            return preferences.getLong(key, (Long)defaultObject);
        } else if ("BigDecimal".equals(type)) {
            return preferences.getFloat(key,((BigDecimal) defaultObject).floatValue());
        } else {
            return null;
        }
    }

    public static void removeValue(String key) {
        editor.remove(key).commit();
    }
}
