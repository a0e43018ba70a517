/*
 * Main-thread startup task that shows FloatWindowTool's trace floating icon and logs the
 * milliseconds it took.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.android.zpb.utils.FloatWindowTool;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class FloatWindowTask extends AppStartTask {
    @Override
    public boolean isRunOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        LogUtil.i("AppStartTask", " FloatWindowTask start");
        long startTime = System.currentTimeMillis();
        FloatWindowTool.showTraceFloatIcon();
        LogUtil.i("AppStartTask", " FloatWindowTask end 执行耗时 " + (System.currentTimeMillis() - startTime));
    }
}
