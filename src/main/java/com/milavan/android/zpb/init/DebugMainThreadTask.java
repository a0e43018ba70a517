/*
 * Startup task that shows FloatDevTool's test floating icon and logs the milliseconds it took.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.tmsx.app.android.tools.FloatDevTool;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class DebugMainThreadTask extends AppStartTask {


    @Override
    public void run() {
        LogUtil.i("AppStartTask", " DebugMainThreadTask start");
        long startTime = System.currentTimeMillis();
        FloatDevTool.showTestFloatIcon();
        LogUtil.i("AppStartTask", " DebugMainThreadTask end 执行耗时 " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public boolean isRunOnMainThread() {
        // true so the icon is shown from the main thread.
        return true;
    }
}
