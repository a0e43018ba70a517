// Stand-in for the Weex 2 framework SDK remote-config lookups; values set with setConfig, else each call's default.
package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSConfigUtil {

    private static final String GROUP = "weexv2_option_config";
    private static final MUSConfigUtil sInstance = new MUSConfigUtil();

    private final Map<String, String> mValues = new ConcurrentHashMap<>();

    public static MUSConfigUtil getInstance() {
        return sInstance;
    }

    public String getConfig(String group, String key, String defaultValue) {
        String value = mValues.get(group + "/" + key);
        return value == null ? defaultValue : value;
    }

    public void setConfig(String group, String key, String value) {
        mValues.put(group + "/" + key, value);
    }

    private static boolean flag(String key, boolean defaultValue) {
        return Boolean.parseBoolean(sInstance.getConfig(GROUP, key, String.valueOf(defaultValue)));
    }

    /** The instance's switches as the JSON text handed to the engine; "{}" when there are none. */
    public static String getABSettingMapConfig(Map<String, Boolean> settings) {
        return settings == null ? "{}" : JSON.toJSONString(settings);
    }

    /** Prepare options configured for a script URL; none by default. */
    public static Map<String, Object> matchPrepareOptions(String scriptUrl) {
        return null;
    }

    public static boolean isOpenFireGlobalEvent() {
        return flag("open_fire_global_event", false);
    }

    public static boolean isOpenCheckPlatformViewWhiteScreen() {
        return flag("check_platform_view_white_screen", false);
    }

    public static boolean getErrorReportSampleRateHit() {
        return flag("error_report_sample_hit", true);
    }

    public static boolean getDestroyErrorReportSampleRateHit() {
        return flag("destroy_error_report_sample_hit", true);
    }

    public static double getFirstScreenSamePixelsMaxCountThreshold(String bundleUrl) {
        try {
            return Double.parseDouble(sInstance.getConfig(GROUP, "same_pixels_max_count_threshold", "90"));
        } catch (NumberFormatException e) {
            return 90;
        }
    }
}
