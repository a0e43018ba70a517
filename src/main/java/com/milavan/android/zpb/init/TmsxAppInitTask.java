/*
 * Background startup task that runs after FirstIndependentTask. In the main process only, it
 * initialises HybridX; in every process it then runs CommonInitTask and AppInitializeHelper. It
 * logs the elapsed time.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.CommonInitTask;
import com.milavan.sdk.cycommon.hybridx.HybridXIniter;
import com.milavan.tmsx.app.android.component.init.AppInitializeHelper;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class TmsxAppInitTask extends AppStartTask {

    @Override
    public void run() {
        LogUtil.i("AppStartTask", " TmsxAppInitTask start");
        long startTime = System.currentTimeMillis();
        CApplication application = CApplication.getInstance();
        // Other processes skip HybridX but still run the two steps below.
        if (ProcessUtils.isMainProcess(application)) {
            HybridXIniter.initApp(application);
        }
        // Runs after HybridX in the main process; the steps go one at a time on this thread.
        new CommonInitTask().init(application);
        AppInitializeHelper.initialize();
        LogUtil.i("AppStartTask", " TmsxAppInitTask end 执行耗时 " + (System.currentTimeMillis() - startTime));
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
