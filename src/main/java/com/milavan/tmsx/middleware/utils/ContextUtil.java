/*
 * Process-wide static holder; getContext returns null until setContext has run.
 */
package com.milavan.tmsx.middleware.utils;

import android.content.Context;

/**
 * Holds the application context for the middleware; the application sets it at start.
 */
public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        // Keeps the application context when getApplicationContext returns one and the given
        // context otherwise; passing null clears the stored value.
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
