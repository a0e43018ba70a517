// Stand-in for the login SDK's device info: a device id made once per install.
package com.ali.user.mobile.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

import java.util.UUID;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();
    private String utdid;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    /** A random id kept in the app's preferences, or null before the login SDK has a context. */
    public synchronized String getUtdid() {
        if (utdid == null) {
            Context context = DataProviderFactory.getApplicationContext();
            if (context == null) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences("aliuser_appinfo", Context.MODE_PRIVATE);
            utdid = prefs.getString("utdid", null);
            if (utdid == null) {
                utdid = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("utdid", utdid).apply();
            }
        }
        return utdid;
    }
}
