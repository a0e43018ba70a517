/*
 * Main-thread startup task that brings up the base services other tasks rely on. In every process
 * it sets up config, the security guard, logging, mtop and ARouter. Only in the main process does
 * it then start account, Weex, the shared hybrid modules, activity lifecycle listening and
 * DmopConfigurer. BackgroundTask, DependMtopTask, H5InitialTask and TmsxAppInitTask list it as a
 * dependency, so they start only after it. It logs its elapsed time tagged with the process name.
 */
package com.milavan.android.zpb.init;

import com.aice.appstartfaster.task.AppStartTask;
import com.alibaba.android.arouter.launcher.ARouter;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.helper.AccountHelper;
import com.milavan.android.zpb.initTask.helper.ConfigTaskHelper;
import com.milavan.android.zpb.initTask.helper.LogTaskHelper;
import com.milavan.android.zpb.initTask.helper.MTOPTaskHelper;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.cs.helper.ActivityLifeCycleHelper;
import com.milavan.one.hybrid.common.module.HybridModuleRegister;
import com.milavan.operate.DmopConfigurer;
import com.milavan.tmsx.app.android.component.init.WeexInitializeHelper;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;

public class FirstIndependentTask extends AppStartTask {


    @Override
    public void run() {
        CApplication application = CApplication.getInstance();
        // The process name goes on the start and end lines so runs in different processes can be
        // told apart.
        String process = ProcessUtils.getCurrentProcessName(application);
        LogUtil.i("AppStartTask", " FirstIndependentTask start " + process);
        long startTime = System.currentTimeMillis();
        ConfigTaskHelper.initConfig(application);
        SecurityGuardHelper.initialize(application);
        LogTaskHelper.init();
        MTOPTaskHelper.initMtop();
        ARouter.init(application);
        // Other processes stop here and skip the account, Weex and lifecycle setup.
        if (ProcessUtils.isMainProcess(application)) {
            AccountHelper.initialize(application);
            WeexInitializeHelper.initialize(application);
            // The shared Weex modules need the Weex SDK set up just above.
            try {
                HybridModuleRegister.registerAll();
            } catch (Exception e) {
                // The failure is logged and swallowed so the lifecycle listener and DmopConfigurer
                // below still start.
                LogUtil.e("AppStartTask", "HybridModuleRegister.registerAll failed " + e);
            }
            // Pop layers and pushed dialogs follow the activities from the start.
            ActivityLifeCycleHelper.getInstance().startListen(application);
            // Called only to create the singleton now; nothing is done with the result.
            DmopConfigurer.getInstance();
        }
        LogUtil.i("AppStartTask", " FirstIndependentTask end 执行耗时 " + (System.currentTimeMillis() - startTime) + "  " + process);
    }

    @Override
    public boolean isRunOnMainThread() {
        // true: runs on the main thread, which is blocked until every step above returns.
        return true;
    }
}
