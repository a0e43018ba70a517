// Stand-in for the login SDK's click tracking (logged only; no tracking service here).
package com.ali.user.mobile.log;

import android.util.Log;

import java.util.Map;

public final class UserTrackAdapter {

    private UserTrackAdapter() {
    }

    public static void sendControlUT(String page, String control, String arg, Map<String, String> params) {
        Log.d("UserTrackAdapter", page + "/" + control + " " + arg + " " + params);
    }
}
