// Stand-in for the remote log switch; with no log server there is no switch to listen to.
package com.taobao.tlog.remote;

import android.content.Context;

public class TLogSwitchService {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
