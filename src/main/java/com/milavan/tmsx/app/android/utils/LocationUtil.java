/*
 * Reports whether device location is switched on, reading LOCATION_MODE on KitKat and later and
 * the allowed-providers list on older releases.
 */
package com.milavan.tmsx.app.android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.milavan.tmsx.middleware.utils.LogUtil;

public class LocationUtil {

    private static final String TAG = "LocationUtil";

    public static boolean isLocationEnabled(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                // If the setting is absent the exception is logged and the OFF default stays, so
                // the method returns false.
                locationMode = Settings.Secure.getInt(ctx.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                LogUtil.e(TAG, "failed", e);
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // On older releases any non-empty provider list counts as enabled.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

}
