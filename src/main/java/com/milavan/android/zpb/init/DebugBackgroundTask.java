/*
 * Startup task that initialises CYDisguiserInitalization with the application on a non-main thread
 * and logs the milliseconds it took.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.android.zpb.CApplication;
import com.milavan.sdk.cycommon.Disguiser.CYDisguiserInitalization;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class DebugBackgroundTask extends AppStartTask {

    @Override
    public void run() {
        LogUtil.i("AppStartTask", " DebugBackgroundTask start");
        long startTime = System.currentTimeMillis();
        // Takes the application instance, so CApplication must already exist when this runs.
        CYDisguiserInitalization.init(CApplication.getInstance());
        LogUtil.i("AppStartTask", " DebugBackgroundTask end 执行耗时 " + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
