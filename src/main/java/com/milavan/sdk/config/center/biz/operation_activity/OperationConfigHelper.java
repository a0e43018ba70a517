/*
 * Stores one boolean per uuid in a private SharedPreferences file; OperationPopBizData.Strategy
 * reads it through isActive and keeps its show counts in the same file.
 */
package com.milavan.sdk.config.center.biz.operation_activity;

import android.content.Context;
import android.text.TextUtils;

/**
 * Remembers the operation pops the user has acted on, so their strategy stops showing them.
 */
public class OperationConfigHelper {

    /**
     * Package-private so Strategy can write its counters into this file.
     */
    static final String SP_NAME = "operation_config";
    private static final String KEY_ACTIVE = "active_";

    /**
     * Marks the operation config with this uuid as used.
     */
    public static void activeOperationConfig(Context context, String uuid) {
        if (context == null || TextUtils.isEmpty(uuid)) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ACTIVE + uuid, true).apply();
    }

    static boolean isActive(Context context, String uuid) {
        // Unknown uuids read as not active.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_ACTIVE + uuid, false);
    }
}
