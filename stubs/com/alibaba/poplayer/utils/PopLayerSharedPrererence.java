// Stand-in for the pop-layer SDK's counters: how many times each config item was read, in SharedPreferences.
package com.alibaba.poplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.poplayer.PopLayer;

public class PopLayerSharedPrererence {
    private static final String PREFS = "poplayer_counts";

    public static int getPopCountsFor(String uuid, int defaultValue) {
        SharedPreferences sp = prefs();
        return sp == null || uuid == null ? defaultValue : sp.getInt(uuid, defaultValue);
    }

    public static void increasePopCountsFor(String uuid) {
        SharedPreferences sp = prefs();
        if (sp != null && uuid != null) {
            sp.edit().putInt(uuid, sp.getInt(uuid, 0) + 1).apply();
        }
    }

    private static SharedPreferences prefs() {
        PopLayer popLayer = PopLayer.getReference();
        Context context = popLayer == null ? null : popLayer.getApplication();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
