/*
 * Reads this library's remote configuration and merges its list of extra scan broadcasts with the
 * list stored on the device. getHitConfig parses the namespace's custom config text.
 * getManualAddBroadcastMergeOrange joins the remote manual_add_broadcast array with the local list
 * from LaserSettingManager, putting remote entries first.
 */
package com.milavan.wireless.sdk.laser.orange;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.sdk.laser.setting.LaserSettingManager;
import com.taobao.orange.OrangeConfig;

/**
 * Remote config of the laser scan (namespace scan_laser_config).
 */
public class OrangeConfigManager {

    public static final String ORANGE_NAME_SPACE = "scan_laser_config";
    public static final String KEY_MANUAL_ADD_BROADCAST = "manual_add_broadcast";

    private static OrangeConfigManager sInstance;
    private final Context mContext;

    private OrangeConfigManager(Context context) {
        // Keeps only the application context, so the singleton never holds on to the caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized OrangeConfigManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrangeConfigManager(context);
        }
        return sInstance;
    }

    /** The config for this app, or null when there is none. */
    public JSONObject getHitConfig() {
        try {
            // With an empty default, a missing config returns null instead of failing to parse;
            // any other failure also returns null.
            String value = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_SPACE, "");
            return TextUtils.isEmpty(value) ? null : JSON.parseObject(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** The remote list of extra scan broadcasts plus the local one, as one JSON list. */
    public String getManualAddBroadcastMergeOrange() {
        JSONArray merged = new JSONArray();
        JSONObject config = getHitConfig();
        // A missing config or a missing key adds nothing from the remote side.
        if (config != null && config.getJSONArray(KEY_MANUAL_ADD_BROADCAST) != null) {
            merged.addAll(config.getJSONArray(KEY_MANUAL_ADD_BROADCAST));
        }
        String local = LaserSettingManager.getInstance(mContext).getManualAddedBroadcastConfig();
        if (!TextUtils.isEmpty(local)) {
            try {
                // Local text that fails to parse is skipped, so the result still holds the remote
                // entries. Duplicates are not removed. Example: remote [A] and local [B] give
                // [A,B]; neither gives [].
                merged.addAll(JSON.parseArray(local));
            } catch (Exception ignored) {
            }
        }
        return merged.toJSONString();
    }
}
