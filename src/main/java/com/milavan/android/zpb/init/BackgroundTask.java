/*
 * Startup task that runs the other-SDK, Octans and tone-manager setup after FirstIndependentTask
 * has finished. It also logs how many milliseconds the three steps took together.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.OctansInitTask;
import com.milavan.android.zpb.initTask.OtherSdkInitTask;
import com.milavan.tmsx.app.android.component.tone.ToneManager;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BackgroundTask extends AppStartTask {

    @Override
    public void run() {
        LogUtil.i("AppStartTask", "BackgroundTask start");
        // Wall-clock start for the elapsed-milliseconds log line at the end.
        long startTime = System.currentTimeMillis();
        CApplication application = CApplication.getInstance();
        // The three inits run one after another on this thread; each returns before the next
        // begins.
        new OtherSdkInitTask().init(application);
        new OctansInitTask().init(application);
        ToneManager.getInstance().lazyInit();

        LogUtil.i("AppStartTask", "BackgroundTask end 执行耗时 " + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isRunOnMainThread() {
        // false marks the task for a thread other than the main one.
        return false;
    }

    /**
     * Reads Config, the app keys and mtop, which FirstIndependentTask sets up.
     */
    @Override
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        List<Class<? extends AppStartTask>> dependTasks = new ArrayList<>();
        dependTasks.add(FirstIndependentTask.class);
        return dependTasks;
    }
}
