/*
 * Background startup task that only lazily initialises ToneManager and logs the milliseconds it
 * took.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.android.zpb.CApplication;
import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class OnlyChannelPushTask extends AppStartTask {
    @Override
    public void run() {
        LogUtil.i("AppStartTask", "OnlyChannelPushTask start");
        long startTime = System.currentTimeMillis();
        CApplication.getInstance();
        // The same lazyInit that BackgroundTask calls, here without the other SDK setup.
        ToneManager.getInstance().lazyInit();
        LogUtil.i("AppStartTask", "OnlyChannelPushTask end 执行耗时 " + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isRunOnMainThread() {
        return false;
    }
}
