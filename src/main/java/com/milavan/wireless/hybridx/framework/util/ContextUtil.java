/*
 * Static holder of one application-wide Context.
 */
package com.milavan.wireless.hybridx.framework.util;

import android.app.Application;
import android.content.Context;

/**
 * The application context, set by the host at start-up (Initer.initApp or setContext).
 */
public class ContextUtil {

    private static Context sContext;

    public static void setContext(Context context) {
        // Prefers the application context so that no Activity is retained; null clears the holder,
        // and a context with no application context is kept as given.
        sContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Application getApplication() {
        // Null when nothing has been set or the stored context is not an Application.
        return sContext instanceof Application ? (Application) sContext : null;
    }
}
