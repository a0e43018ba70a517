/*
 * Lazily created static Volley queue shared by the SDK's requests; a second init keeps the first
 * queue.
 */
package com.milavan.sdk.common.base;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the SDK's one Volley request queue; init makes it.
 */
public class RequestManager {

    private static RequestQueue sRequestQueue;

    public static synchronized void init(Application application) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(application);
        }
    }

    /**
     * Returns null until init has run, so init must come first.
     */
    public static synchronized RequestQueue getRequestQueue() {
        return sRequestQueue;
    }
}
