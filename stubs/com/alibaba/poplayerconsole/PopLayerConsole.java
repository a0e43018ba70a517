// Stand-in for the pop-layer debug console: keeps the latest log lines for the debug page.
package com.alibaba.poplayerconsole;

import android.util.Log;

import com.alibaba.poplayer.utils.ConsoleLogger;

import java.util.ArrayList;
import java.util.List;

public class PopLayerConsole {
    private static final int MAX_LINES = 300;
    private static final List<String> sLines = new ArrayList<>();

    public static synchronized void print(String log, ConsoleLogger.Level level) {
        if (sLines.size() >= MAX_LINES) {
            sLines.remove(0);
        }
        sLines.add(level + "/" + log);
        Log.println(level == ConsoleLogger.Level.E ? Log.ERROR : Log.INFO, "PopLayerConsole", String.valueOf(log));
    }

    static synchronized List<String> lines() {
        return new ArrayList<>(sLines);
    }
}
