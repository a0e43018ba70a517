/*
 * Stateless singleton: isPDA reads the saved flag first and falls back to matching Build
 * manufacturer and model, while savePDASetting writes that flag.
 */
package com.milavan.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.milavan.sdk.base.pda.SettingManager;

/**
 * Tells whether this device is a PDA (a handheld with a laser scanner). A choice the user saved
 * wins; otherwise the device is looked up in the known PDA models.
 */
public class PDADeviceUtils {

    private static final String SP_NAME = "pda_device";
    private static final String KEY_IS_PDA = "is_pda";

    private static final PDADeviceUtils sInstance = new PDADeviceUtils();

    public static PDADeviceUtils getInstance() {
        return sInstance;
    }

    public boolean isPDA(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // contains is checked rather than relying on the default, so a saved false overrides a
        // matching model.
        if (sp.contains(KEY_IS_PDA)) {
            return sp.getBoolean(KEY_IS_PDA, false);
        }
        for (DeviceModel model : new DeviceModelList().getDefaultList()) {
            // The manufacturer must match case-insensitively after trimming; an empty model in the
            // list matches every model of that manufacturer, so one entry covers a whole brand.
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.trim().equalsIgnoreCase(model.MANUFACTURER)
                    && (TextUtils.isEmpty(model.MODEL) || model.MODEL.equalsIgnoreCase(Build.MODEL))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Saves the user's choice; marking the device a PDA also configures its scanner service.
     */
    public void savePDASetting(Context context, boolean isPda) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_IS_PDA, isPda).apply();
        if (isPda) {
            // Only a true choice runs scanner setup; saving false does not touch scanner settings.
            new SettingManager().autoSetting(context);
        }
    }
}
