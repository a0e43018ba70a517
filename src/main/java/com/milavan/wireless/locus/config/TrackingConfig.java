/*
 * Static store of the tracking settings shared by the whole process. getInitParams returns the
 * stored params, or CNConfig's defaults while none are stored. The other methods derive values
 * from that result, clamping the interval and turning the work-time strings into minutes of the
 * day.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;

import com.milavan.wireless.locus.LocusParams;

import java.util.Calendar;

/**
 * The tracking settings in force: those given to Locus.init, else the defaults.
 */
public class TrackingConfig {

    /**
     * Process-wide and null until setInitParams runs. Setting null brings the defaults back.
     */
    private static LocusParams sInitParams;

    public static void setInitParams(LocusParams params) {
        sInitParams = params;
    }

    public static LocusParams getInitParams(Context context) {
        return sInitParams != null ? sInitParams : CNConfig.getDefaultLocusParams();
    }

    /** Seconds between fixes (at least 1). */
    public static int getTrackInterval(Context context) {
        return Math.max(1, getInitParams(context).getTrackInterval());
    }

    /** Now lies within [workStartTime, workEndTime) ("HH:mm"; "24:00" is the day's end). */
    public static boolean inWorkTime(Context context) {
        LocusParams params = getInitParams(context);
        int start = minutes(params.getWorkStartTime(), 0);
        int end = minutes(params.getWorkEndTime(), 24 * 60);
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Worked example: start "22:00" gives 1320 and end "06:00" gives 360. Because start > end,
        // the window wraps, and 23:00 (1380) or 05:00 (300) count as in work time. Equal start and
        // end give an empty window, so the result is always false.
        return start <= end ? current >= start && current < end : current >= start || current < end;
    }

    private static int minutes(String time, int defaultValue) {
        try {
            String[] parts = time.split(":");
            // For example, "8:30" becomes 8*60+30 = 510. A null time, a missing colon or a
            // non-number throws, and the catch returns the default instead.
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
