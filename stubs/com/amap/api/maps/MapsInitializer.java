// Stand-in for the map SDK's initialiser: keeps the application context the map classes load resources with.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static Context sContext;

    public static synchronized void initialize(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /** The context given to initialize() or to the first map view, else the running application. */
    public static synchronized Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sContext;
    }
}
