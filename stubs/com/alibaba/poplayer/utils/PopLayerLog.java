// Stand-in for the pop-layer SDK's logger: to the registered log adapter, else to logcat.
package com.alibaba.poplayer.utils;

import android.util.Log;

import com.alibaba.poplayer.norm.ILogAdapter;

public class PopLayerLog {
    private static final String TAG = "PopLayer";
    private static volatile ILogAdapter sAdapter;

    public static void setLogAdapter(ILogAdapter adapter) {
        sAdapter = adapter;
    }

    public static void Logi(String log, Object... fmtArgs) {
        String text = fmtArgs == null || fmtArgs.length == 0 ? log : String.format(log, fmtArgs);
        ILogAdapter adapter = sAdapter;
        if (adapter != null) {
            adapter.Logi(text);
        } else {
            Log.i(TAG, text);
        }
    }

    public static void Loge(String log) {
        ILogAdapter adapter = sAdapter;
        if (adapter != null) {
            adapter.Loge(log);
        } else {
            Log.e(TAG, log);
        }
    }

    public static void dealException(String msg, Throwable t) {
        Loge(msg + (t == null ? "" : ": " + Log.getStackTraceString(t)));
    }
}
