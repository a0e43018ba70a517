/*
 * Estimates server time as the device clock plus an offset. The first call starts one asynchronous
 * fetch and returns plain device time until the answer arrives.
 */
package com.milavan.wireless.sdk.util;

import com.milavan.wireless.baseservice.BaseService;
import com.milavan.wireless.hybridx.ecology.api.base.callback.ServerTimeCallBack;

/**
 * Server time: the device clock corrected by the offset learnt from the server (fetched on first
 * use; the device clock until it arrives).
 */
public class TimeUtil {

    private static volatile long sOffset;
    private static volatile boolean sSyncing;

    public static long getServerTimeStamp() {
        if (!sSyncing) {
            sSyncing = true;
            final long asked = System.currentTimeMillis();
            new BaseService().getServerTime(new ServerTimeCallBack() {
                @Override
                public void onGetServerTime(long time) {
                    long now = System.currentTimeMillis();
                    // Midpoint rule: asked at 1000, answered at 1200, and the server says 5150, so
                    // offset = 5150 - 1100 = 4050.
                    sOffset = time - (asked + now) / 2;
                }

                @Override
                public void onGetServerTimeError(String code, String msg) {
                    // After an error the next call tries again. After a success sSyncing stays
                    // true, so the offset is never refreshed.
                    sSyncing = false;
                }
            });
        }
        return System.currentTimeMillis() + sOffset;
    }
}
