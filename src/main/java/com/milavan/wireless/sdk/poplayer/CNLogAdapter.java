/*
 * Sends PopLayer log messages to the PopLayer debug console, but only while PopLayerDebugActivity
 * reports that debugging has started. Otherwise every message is discarded.
 */
package com.milavan.wireless.sdk.poplayer;

import com.alibaba.poplayer.norm.ILogAdapter;
import com.alibaba.poplayer.utils.ConsoleLogger;
import com.alibaba.poplayerconsole.PopLayerConsole;
import com.alibaba.poplayerconsole.PopLayerDebugActivity;

public class CNLogAdapter implements ILogAdapter {

    @Override
    public void Logi(String log, Object... fmtArgs) {
        // The fmtArgs are not applied; the log string is printed exactly as given.
        if (PopLayerDebugActivity.isStartDebug()) {
            PopLayerConsole.print(log, ConsoleLogger.Level.I);
        }
    }

    @Override
    public void Loge(String log) {
        if (PopLayerDebugActivity.isStartDebug()) {
            PopLayerConsole.print(log, ConsoleLogger.Level.E);
        }
    }

}
