/*
 * Reads site-control settings from the OrangeConfig namespace omnipotent_scan_upload_config,
 * parsing its JSON value afresh on each call, for example
 * {"site_control_switch":true,"allow_site":["S1","S2"]}. UploadManager's site check reads the
 * switch first and reads the list only when the switch is on. Both methods catch parse errors and
 * fall back to fixed defaults.
 */
package com.milavan.wireless.android.sdk.omnipotent.uploader;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.List;

/**
 * description：OrangeConfigManager
 */
public class OrangeConfigManager {

    public static final String SITE_CONTROL_SWITCH = "site_control_switch";
    public static final String ORANGE_NAME_SPACE = "omnipotent_scan_upload_config";
    public static final String ALLOW_SITE = "allow_site";

    /**
     * Returns the allow_site array as strings; returns null when the config value is empty or
     * parsing throws, and the caller treats null like an empty list.
     */
    public static List<String> getAllowSite() {
        try {
            String value = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_SPACE, "");
            if (!TextUtils.isEmpty(value)) {
                JSONObject object = JSON.parseObject(value);
                String siteControl = object.getString(ALLOW_SITE);
                List<String> siteList = JSONObject.parseArray(siteControl, String.class);
                Log.d(Constant.TAG, "siteControl:" + siteControl);
                return siteList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns site_control_switch; an empty config value or any exception yields true, so site
     * control is on by default.
     */
    public static boolean getAllowSiteSwitch() {
        try {
            String value = OrangeConfig.getInstance().getCustomConfig(ORANGE_NAME_SPACE, "");
            if (!TextUtils.isEmpty(value)) {
                JSONObject object = JSON.parseObject(value);
                boolean enable = object.getBoolean(SITE_CONTROL_SWITCH);
                Log.d(Constant.TAG, "siteControl:" + enable);
                return enable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
