/*
 * Lazily created singleton over one private SharedPreferences file. Scalar values are stored
 * directly, and string arrays and matrices are stored as JSON text. All writes go through one
 * shared Editor and commit immediately, and reads come straight from the preferences.
 */
package com.milavan.android.login.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.StringUtil;

import java.util.Arrays;

import org.json.JSONArray;

public class SpUtil {

    private static final String FILE_NAME = "dp_cache_file";

    private SharedPreferences mSharedPreferences;

    /**
     * A single Editor is reused for every write. Because each put commits at once, edits never
     * pile up between calls.
     */
    private SharedPreferences.Editor mEditor;

    private static SpUtil mInstance;

    /**
     * Uses the context ContextUtil returns at the moment of the first getInstance call.
     */
    private SpUtil() {
        mSharedPreferences = ContextUtil.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public static SpUtil getInstance() {
        if(mInstance == null) {
            mInstance = new SpUtil();
        }
        return mInstance;
    }

    public boolean containsKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
        // commit writes synchronously before returning, so every put blocks the calling thread on
        // disk I/O.
        mEditor.commit();
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public int getInt(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public long getLong(String key, long defaultValue) {
        return mSharedPreferences.getLong(key, defaultValue);
    }

    /**
     * Example: {"a","b"} is stored as the text ["a","b"]. A null values array throws in the loop
     * before anything is written.
     */
    public void putStringArray(String key, String[] values) {
        JSONArray jsonArray = new JSONArray();
        for (String value : values) {
            jsonArray.put(value);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }


    /**
     * A missing key reads as "[]" and gives an empty array. Unparsable text, or a key holding a
     * non-string value, throws inside the try, and the method returns whatever result held at that
     * point.
     */
    public String[] getStringArray(String key) {
        String[] result = new String[0] ;
        Arrays.fill(result, "");
        try {
            JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            result = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                result[i] = jsonArray.getString(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Each row becomes a nested JSON array, and rows may differ in length; {{"a"},{"b","c"}} is
     * stored as [["a"],["b","c"]].
     */
    public void putStringMatrix(String key, String[][] values) {
        JSONArray jsonArray = new JSONArray();
        for (String[] arr:values) {
            JSONArray childArray = new JSONArray();
            for (String value : arr) {
                childArray.put(value);
            }
            jsonArray.put(childArray);
        }
        mEditor.putString(key, jsonArray.toString());
        mEditor.commit();
    }


    public String[][] getStringMatrix(String key) {
        String[][] result = new String[0][];
        try {
            JSONArray jsonArray = new JSONArray(mSharedPreferences.getString(key, "[]"));
            result = new String[jsonArray.length()][];
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString on a nested array element returns that array's JSON text, which is
                // parsed again here.
                JSONArray jsonArray2 = new JSONArray(jsonArray.getString(i));
                String[] childArray = new String[jsonArray2.length()];
                for (int j = 0; j < jsonArray2.length(); j++) {
                    childArray[j] = jsonArray2.getString(j);
                }
                result[i] = childArray;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }



    public void clearKey(String key) {
        // Null, empty or whitespace-only keys are ignored and nothing is committed.
        if (!StringUtil.isTrimEmptyOrNull(key)) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }


}
