/*
 * Background startup task that, after FirstIndependentTask, initialises WindvaneTask and then
 * NebulaTask with the application. It logs the elapsed time after each step.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.NebulaTask;
import com.milavan.android.zpb.initTask.WindvaneTask;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class H5InitialTask extends AppStartTask {


    @Override
    public void run() {
        LogUtil.i("AppStartTask", " HybridTask start");
        long startTime = System.currentTimeMillis();
        CApplication application = CApplication.getInstance();
        new WindvaneTask().init(application);
        // Both logs measure from the same startTime, so Nebula's own cost is end minus middle:
        // middle 120 and end 300 means 180 ms for Nebula.
        LogUtil.i("AppStartTask", " HybridTask middle 执行耗时 " + (System.currentTimeMillis() - startTime));
        // Nebula starts only after WindvaneTask.init returns.
        new NebulaTask().init(application);
        LogUtil.i("AppStartTask", " HybridTask end 执行耗时 " + (System.currentTimeMillis() - startTime));

    }

    @Override
    public boolean isRunOnMainThread() {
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
