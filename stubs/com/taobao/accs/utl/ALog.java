// Stand-in for the push channel SDK's logger: "msg key1 value1 key2 value2" lines to logcat when printing is on.
package com.taobao.accs.utl;

import android.util.Log;

public class ALog {
    private static volatile boolean sPrintLog = true;
    private static volatile boolean sUseTlog;

    public static void setPrintLog(boolean print) {
        sPrintLog = print;
    }

    public static void setUseTlog(boolean useTlog) {
        sUseTlog = useTlog;
    }

    public static void d(String tag, String msg, Object... kv) {
        print(Log.DEBUG, tag, msg, kv);
    }

    public static void i(String tag, String msg, Object... kv) {
        print(Log.INFO, tag, msg, kv);
    }

    private static void print(int priority, String tag, String msg, Object... kv) {
        if (!sPrintLog) {
            return;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        if (kv != null) {
            for (Object o : kv) {
                sb.append(' ').append(o);
            }
        }
        Log.println(priority, tag, sb.toString());
    }
}
