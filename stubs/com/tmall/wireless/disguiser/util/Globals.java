// Stand-in for the debug network-mock tool: finds the running Application (the tool is started without handing it over).
package com.tmall.wireless.disguiser.util;

import android.app.Application;
import android.util.Log;

public class Globals {
    private static volatile Application application;

    public static Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                Log.w("Globals", "no current application", e);
            }
        }
        return application;
    }
}
