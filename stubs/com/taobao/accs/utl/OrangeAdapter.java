// Stand-in for the push channel SDK's switch store: switches kept in SharedPreferences.
package com.taobao.accs.utl;

import android.content.Context;

public class OrangeAdapter {
    private static final String PREFS = "accs_switches";

    public static void saveConfigToSP(Context context, String key, boolean value) {
        if (context == null || key == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
