/*
 * Measures how long named steps take: start(tag) records the elapsed-realtime clock under the tag,
 * and stop(tag) removes that entry and logs the difference, so each start pairs with exactly one
 * stop.
 */
package com.milavan.tmsx.app.android.utils;

import android.os.SystemClock;

import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named steps: start(tag) notes the time, stop(tag) logs the milliseconds since.
 */
public class BenchmarkUtil {

    private static final String TAG = "BenchmarkUtil";
    /**
     * Shared by all threads, so both methods are synchronized. A second start with the same tag
     * overwrites the first time, and a stop with no pending start only logs a warning.
     */
    private static final Map<String, Long> sStartTimes = new HashMap<>();

    public static synchronized void start(String tag) {
        sStartTimes.put(tag, SystemClock.elapsedRealtime());
    }

    public static synchronized void stop(String tag) {
        Long start = sStartTimes.remove(tag);
        if (start == null) {
            LogUtil.w(TAG, "stop without start: " + tag);
            return;
        }
        LogUtil.i(TAG, tag + " cost " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
