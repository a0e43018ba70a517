/*
 * Reads device facts: OS release and API level, brand and model from Build, and the default
 * locale. It also tells whether the brand is on a fixed list of scanner-device brands, and keeps a
 * random id per install in private preferences.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device for the base service.
 */
public class SystemUtil {

    /** Brands of the PDA scanners the scan libraries support. */
    private static final String[] PDA_BRANDS = {"seuic", "idata", "honeywell", "mobydata", "n5s", "urovo", "newland", "chainway"};

    public static String getDeviceVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getDeviceVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A per-install device id, made once and kept in the app's preferences.
     */
    public static synchronized String getUtdid() {
        // The method is synchronized so two first calls cannot each make and store a different id.
        SharedPreferences sp = ContextUtil.getContext().getSharedPreferences("hx_device", Context.MODE_PRIVATE);
        String id = sp.getString("utdid", null);
        if (id == null) {
            // Gives 32 hex characters: the 36-character UUID text minus its four dashes.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", id).apply();
        }
        return id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isPda() {
        // Locale.ROOT keeps lowercasing independent of the device language, and a null brand
        // becomes empty and so never matches. Matching is exact, e.g. "Honeywell" matches but
        // "Honeywell-X" does not.
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String pda : PDA_BRANDS) {
            if (brand.equals(pda)) {
                return true;
            }
        }
        return false;
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocaleCountry() {
        return Locale.getDefault().getCountry();
    }
}
