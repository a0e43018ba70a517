/*
 * Builds and launches phone-dialer, phone-call and location-settings intents. Dial requests from
 * an activity are wrapped in try/catch, so a missing or refusing target app does not crash the
 * caller. Failures are reported either through the optional ResultCallback or as a statistics
 * event. The two methods that only return an Intent leave starting it, and any exception handling,
 * to the caller.
 */
package com.milavan.tmsx.app.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.milavan.wireless.divine.sdk.tool.SlsStatTool;

/**
 * IntentUtil
 * 因Android应用间强交互调用, 调用时必须catch住, 否则闪退
 */
public class IntentUtil {

    private static final String TAG = "IntentUtil";

    /**
     * Tells the caller whether the dial screen was started; onFailure also fires before any intent
     * exists when the activity is null or the number is empty.
     */
    public interface ResultCallback {
        void onSuccess();

        void onFailure();
    }

    public static void callPhone(Activity activity, String phoneNumber) {
        callPhone(activity, phoneNumber, null);
    }

    public static void callPhone(Activity activity, String phoneNumber, ResultCallback callback) {
        if (activity == null || TextUtils.isEmpty(phoneNumber)) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }
        phoneNumber = phoneNumber.trim();
        // A number that already contains a comma is passed through unchanged.
        if (!phoneNumber.contains(",")) {
            // The expected length is 11 characters for a plain number, 14 with "+86" and 15 with
            // "0086"; any characters past that limit go after an inserted comma, e.g.
            // "12345678901234" becomes "12345678901,234".
            int phoneLength = 11;
            if (phoneNumber.startsWith("+86")) {
                phoneLength = 14;
            }else if(phoneNumber.startsWith("0086")){
                phoneLength = 15;
            }
            if(phoneNumber.length() > phoneLength) {
                phoneNumber = phoneNumber.substring(0, phoneLength) + "," + phoneNumber.substring(phoneLength);
            }
        }
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Success only means startActivity returned without throwing, not that a call was
            // placed.
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * On API level 29 this returns a dial intent with FLAG_ACTIVITY_NEW_TASK; on other levels it
     * returns ACTION_CALL, which dials directly and needs the CALL_PHONE permission.
     */
    public static Intent callPhone(String phoneNumber) {
        Intent intent;
        if (Build.VERSION.SDK_INT == 29) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        }
        return intent;
    }

    /**
     * Unlike callPhone, this neither trims nor splits the number, and it reports failure as an
     * "event_call_system_phone" statistics event carrying the exception message.
     */
    public static void callSystemPhone(Activity activity, String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            SlsStatTool.reportSls("", "event_call_system_phone", false, "0", e.getMessage(), null);
        }
    }

    public static Intent openLocationSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
