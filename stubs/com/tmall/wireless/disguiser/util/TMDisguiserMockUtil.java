// Stand-in for the debug network-mock tool: the mocks, fuzz switches and steps kept in the tool's preferences.
package com.tmall.wireless.disguiser.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * A mock is a JSON object {id, api, mockBody, responseStatus, responseHeader, fuzz}; api is the
 * request path (or the URL without its query) it answers.
 */
public class TMDisguiserMockUtil {
    public static final String PREFS = "com.tmall.wireless_disguiser_preference";
    private static final String KEY_MOCKS = "key_disguiser_mocks";
    private static final String KEY_FUZZ_APIS = "key_disguiser_fuzz_apis";
    private static final String KEY_GLOBAL_FUZZ = "key_disguiser_global_fuzz";
    private static final String KEY_ATS_REPLAY = "key_disguiser_ats_replay";
    private static final String KEY_FUZZ_STEP = "key_disguiser_fuzz_step_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the mock list the QA server gave: {globalFuzz, mocks: [...]}; a mock with fuzz true is fuzzed. */
    public static void saveMockList(Context context, JSONObject list) {
        JSONArray mocks = list.getJSONArray("mocks");
        Set<String> fuzzApis = new HashSet<>();
        if (mocks != null) {
            for (int i = 0; i < mocks.size(); i++) {
                JSONObject mock = mocks.getJSONObject(i);
                if (mock != null && mock.getBooleanValue("fuzz") && mock.getString("api") != null) {
                    fuzzApis.add(mock.getString("api"));
                }
            }
        }
        prefs(context).edit()
                .putString(KEY_MOCKS, mocks == null ? "[]" : mocks.toJSONString())
                .putStringSet(KEY_FUZZ_APIS, fuzzApis)
                .putBoolean(KEY_GLOBAL_FUZZ, list.getBooleanValue("globalFuzz"))
                .apply();
    }

    /** The mock answering this request (by path, or by URL without query) as JSON text; "" when none. */
    public static String getOriginData(Context context, String url, String body, String path) {
        if (context == null) {
            return "";
        }
        String bare = url == null ? null : url.split("\\?")[0];
        try {
            JSONArray mocks = JSON.parseArray(prefs(context).getString(KEY_MOCKS, "[]"));
            for (int i = 0; mocks != null && i < mocks.size(); i++) {
                JSONObject mock = mocks.getJSONObject(i);
                String api = mock == null ? null : mock.getString("api");
                if (api != null && (api.equals(path) || api.equals(bare))) {
                    return mock.toJSONString();
                }
            }
        } catch (RuntimeException e) {
            return "";
        }
        return "";
    }

    /** One field of a mock; "" when missing or the mock is not JSON. */
    public static String getMockData(String data, String key) {
        try {
            JSONObject json = JSON.parseObject(data);
            String value = json == null ? null : json.getString(key);
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static boolean isGlobalFuzz(Context context) {
        return context != null && prefs(context).getBoolean(KEY_GLOBAL_FUZZ, false);
    }

    public static boolean isFuzzed(Context context, String api) {
        return context != null && prefs(context).getStringSet(KEY_FUZZ_APIS, new HashSet<String>()).contains(api);
    }

    /** The next fuzz step to serve for a mock id; steps start at 1. */
    public static int getNextFuzzStep(Context context, String id) {
        return prefs(context).getInt(KEY_FUZZ_STEP + id, 1);
    }

    public static void setNextFuzzStep(Context context, String id, int step) {
        prefs(context).edit().putInt(KEY_FUZZ_STEP + id, step).apply();
    }

    /** Ends fuzzing of a mock: its step is forgotten and its api is no longer fuzzed. */
    public static void removeFuzzID(Context context, String id, String api) {
        Set<String> apis = new HashSet<>(prefs(context).getStringSet(KEY_FUZZ_APIS, new HashSet<String>()));
        apis.remove(api);
        prefs(context).edit().remove(KEY_FUZZ_STEP + id).putStringSet(KEY_FUZZ_APIS, apis).apply();
    }

    public static boolean getAtsReplaySwitch(Context context) {
        return context != null && prefs(context).getBoolean(KEY_ATS_REPLAY, false);
    }

    public static void setAtsReplaySwitch(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_ATS_REPLAY, on).apply();
    }
}
