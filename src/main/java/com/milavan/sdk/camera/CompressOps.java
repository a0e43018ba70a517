/*
 * Keeps only the first application context given, so later callers cannot replace it and no
 * activity is retained; null is ignored.
 */
package com.milavan.sdk.camera;

import android.content.Context;

/**
 * Image compression of the SDK's camera pages; checkInit gives it the application context, once.
 */
public class CompressOps {

    private static Context sContext;

    public static synchronized void checkInit(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
