/*
 * init stores the stage table and hooks Activity resumes. Each resume runs onShown, which stamps
 * the first time any Activity of a stage shows as "stage_<index>" in POINTS. customHit writes
 * named values into the same map, including the APP_LAUNCH time that costTime is measured from.
 * Once the last non-null stage is stamped, all points are logged as "app_start", and sReported
 * blocks any later report.
 */
package com.milavan.wireless.divine.sdk.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milavan.wireless.divine.sdk.DiagnoseSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up time: the app's stages are groups of Activities (null for a skipped stage); each stage
 * is timed when one of its Activities first shows, from the APP_LAUNCH point, and the whole is
 * reported when the last stage shows.
 */
public class AppStartTool {

    private static final Map<String, String> POINTS = new HashMap<>();
    private static String[][] sStages;
    private static boolean sReported;

    /**
     * Must run before the first resume it should see; each call registers one more callback.
     */
    public static void init(Application application, String[][] stages) {
        sStages = stages;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                onShown(activity.getClass().getName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The APP_LAUNCH value must be a millisecond timestamp as decimal text, because onShown parses
     * it with Long.parseLong.
     */
    public static synchronized void customHit(String point, String value) {
        POINTS.put(point, value);
    }

    private static synchronized void onShown(String activityName) {
        if (sReported || sStages == null) {
            return;
        }
        int last = -1;
        // Every stage is scanned without stopping at a match, so an Activity listed in several
        // stages stamps all of them, and last ends as the highest non-null index.
        for (int i = 0; i < sStages.length; i++) {
            if (sStages[i] == null) {
                continue;
            }
            last = i;
            for (String name : sStages[i]) {
                // The containsKey test keeps the first time a stage showed; later resumes do not
                // move it.
                if (name.equals(activityName) && !POINTS.containsKey("stage_" + i)) {
                    POINTS.put("stage_" + i, String.valueOf(System.currentTimeMillis()));
                }
            }
        }
        // Example: stages {{A}, null, {B}} give last 2, so the report waits for B to resume even
        // if A never did.
        if (last >= 0 && POINTS.containsKey("stage_" + last)) {
            sReported = true;
            Map<String, String> fields = new HashMap<>(POINTS);
            String launch = POINTS.get(AppLaunchPoint.APP_LAUNCH);
            if (launch != null) {
                // Example: a launch at 1000 and stage_2 at 1850 give a costTime of 850.
                fields.put("costTime", String.valueOf(Long.parseLong(POINTS.get("stage_" + last)) - Long.parseLong(launch)));
            }
            DiagnoseSDK.log("app_start", fields);
        }
    }
}
