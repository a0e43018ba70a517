// Stand-in for the login SDK's lookup of the app's strings by name.
package com.ali.user.mobile.utils;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public final class ResourceUtil {

    private ResourceUtil() {
    }

    /** The app's string of that name, or "" when there is none. */
    public static String getStringById(String name) {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null || name == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
