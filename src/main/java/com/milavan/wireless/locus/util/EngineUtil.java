/*
 * Chooses which location engine name to use for tracking or for one-shot requests, based on the
 * stored init params, and builds an engine for a given name. Both public getters go through
 * getExpectEngineName. That method falls back to "aMap" when no params are stored or when the
 * selected field is null. createEngine then turns the name into a concrete ILocationEngine.
 */
package com.milavan.wireless.locus.util;

import android.content.Context;
import android.util.Log;

import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.config.TrackingConfig;
import com.milavan.wireless.locus.location.engine.AMapLocationEngine;
import com.milavan.wireless.locus.location.engine.AndroidNativeLocationEngine;
import com.milavan.wireless.locus.location.engine.ILocationEngine;

public class EngineUtil {
    private static final String ENGINE_TYPE_ONCE = "once";
    private static final String ENGINE_TYPE_TRACKING = "tracking";

    public static String getExpectTrackingEngineName(Context context) {
        return getExpectEngineName(context, ENGINE_TYPE_TRACKING);
    }

    public static String getExpectOnceEngineName(Context context) {
        return getExpectEngineName(context, ENGINE_TYPE_ONCE);
    }

    /**
     * engineType is only ever one of the two constants above. Any other value leaves the name
     * null, so the fallback below applies.
     */
    private static String getExpectEngineName(Context context, String engineType) {
        LocusParams initParams = TrackingConfig.getInitParams(context);
        String expectEngineName = null;

        if (initParams == null) {
            expectEngineName = "aMap";
        } else if (ENGINE_TYPE_TRACKING.equals(engineType)) {
            expectEngineName = initParams.getTrackingEngineName();
        } else if (ENGINE_TYPE_ONCE.equals(engineType)) {
            expectEngineName = initParams.getOnceEngineName();
        }
        // Example: params are present but getOnceEngineName() returns null for the once type, so
        // the result is "aMap".
        expectEngineName = expectEngineName != null ? expectEngineName : "aMap";
        Log.d(Locus.TAG, "expectEngineName:" + expectEngineName);
        return expectEngineName;
    }

    /**
     * Any name other than "androidNative", including an unknown one, reaches the default branch
     * and gets the same engine as "aMap". A null engineName throws NullPointerException in the
     * string switch.
     */
    public static ILocationEngine createEngine(Context context, String engineName) {
        switch (engineName) {
            case "aMap": {
                return new AMapLocationEngine(context);
            }
            case "androidNative": {
                return new AndroidNativeLocationEngine(context);
            }
            default: {
                return new AMapLocationEngine(context);
            }
        }
    }
}
