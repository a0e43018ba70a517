/*
 * Sets up the application process. Every process start hands the application context to several
 * helper libraries, records the launch timing point, applies OS and device workarounds, starts
 * performance monitoring and points analytics and crash uploads at one reporting host. Full setup
 * of the main process does not run here: it is wrapped in a listener given to SplashActivity and
 * runs only when that screen calls it. It then starts the whole task set and waits on it. Other
 * processes start a smaller task set at once in onCreate, with a push-only task added for the
 * ":channel" process.
 */
package com.milavan.android.zpb;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.aice.appstartfaster.dispatcher.AppStartTaskDispatcher;
import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.alibaba.motu.crashreporter.Configuration;
import com.alibaba.motu.crashreporter.Options;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.security.rp.RPSDK;
import com.alipay.mobile.liteprocess.Util;
import com.milavan.android.login.activity.SplashActivity;
import com.milavan.android.zpb.controller.AppMonitor;
import com.milavan.android.zpb.init.BackgroundTask;
import com.milavan.android.zpb.init.DebugBackgroundTask;
import com.milavan.android.zpb.init.DebugMainThreadTask;
import com.milavan.android.zpb.init.DependMtopTask;
import com.milavan.android.zpb.init.FirstIndependentTask;
import com.milavan.android.zpb.init.FloatWindowTask;
import com.milavan.android.zpb.init.H5InitialTask;
import com.milavan.android.zpb.init.OnlyChannelPushTask;
import com.milavan.android.zpb.init.TmsxAppInitTask;
import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.tmsx.app.android.module.homepage.activity.HomePageActivity;
import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;
import com.milavan.wireless.divine.sdk.tool.AppLaunchPoint;
import com.milavan.wireless.divine.sdk.tool.AppStartTool;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.ut.mini.internal.UTTeamWork;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import mtopsdk.common.util.TBSdkLog;

public class CApplication extends MultiDexApplication {

    /**
     * Holds the running application once onCreate has assigned it. getInstance returns null before
     * that point.
     */
    private static CApplication mInstance;

    public static CApplication getInstance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Start time, used at the end of onCreate to log how long the whole method took.
        long appOnCreateStartTime = System.currentTimeMillis();
        LogUtil.i("AppStartTask", "CApplication初始化 onCreate  start " + appOnCreateStartTime);

        // 上下文
        initContext();

        //保存应用启动打点事件
        saveLaunchHitEvent();

        //兼容系统函数或设备函数
        compatibleSystemOrDevice();

        //性能监控
        AppMonitor.get().initialize(this);

        // Assigned after context setup and monitoring, so any earlier code that calls getInstance
        // gets null. The splash listener below reads this field, which is set by the time that
        // listener can run.
        mInstance = this;

        // 设置上报域名
        UTTeamWork.getInstance().setHostPort4Tnet(this, "adashx.analytics.example", 443);
        UTTeamWork.getInstance().setHost4Https(this, "h-adashx.analytics.example");
        SendService.getInstance().host = "h-adashx.analytics.example";
        Configuration.getInstance().add(new Options.Option("Configuration.adashxServerHost", "h-adashx.analytics.example"));

        // 闪屏页初始化
        SplashActivity.setInitListener(new SplashActivity.InitListener() {
            @Override
            public void init() {

                // Inside the anonymous listener, mInstance is used as the Context because this
                // refers to the listener itself.
                if (!ProcessUtils.isMainProcess(mInstance)) {
                    // 非主进程，不执行初始化
                    return;
                }
                long splashActivityInitStartTime = System.currentTimeMillis();
                LogUtil.i("AppStartTask", "CApplication在 SplashActivity初始化 start " + splashActivityInitStartTime);
                // 执行初始化操作
                startAppInit();

                // 记录执行结束时间
                long splashActivityInitEndTime = System.currentTimeMillis();
                LogUtil.i("AppStartTask", "CApplication在 SplashActivity初始化 end 执行耗时 " + (splashActivityInitEndTime - splashActivityInitStartTime));

            }
        });

        TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable);

        // Non-main processes get only the independent and app-init tasks here. The main process
        // does its setup later, through the splash listener.
        if (!ProcessUtils.isMainProcess(this)) {
            AppStartTaskDispatcher dispatcher = AppStartTaskDispatcher.create()
                    .setShowLog(AppUtil.isDebugMode())
                    .setAllTaskWaitTimeOut(1000)
                    .addAppStartTask(new FirstIndependentTask())
                    .addAppStartTask(new TmsxAppInitTask());
            // The current process name must equal the package name plus ":channel" exactly. Any
            // other secondary process skips the push task.
            if ((getPackageName() + ":channel").equals(ProcessUtils.getCurrentProcessName(this))) {
                //只针对channel子进程
                dispatcher.addAppStartTask(new OnlyChannelPushTask());
            }
            // Started without await, so onCreate in secondary processes does not wait for these
            // tasks.
            dispatcher.start();
        }

        long appOnCreateEndTime = System.currentTimeMillis();
        LogUtil.i("AppStartTask", "CApplication初始化 onCreate  end " + (appOnCreateEndTime - appOnCreateStartTime));
    }

    /**
     * Runs on whichever thread invokes the splash listener. Because of the await below, the
     * listener's logged duration includes these tasks.
     */
    private void startAppInit() {

        //1.独立任务，不依赖其他task
        //2.mtop相关初始化
        //3.H5容器的初始化
        //4.后台任务的初始化
        //5.debug模式专用的初始化任务
        //6.release模式专用初始化任务
        AppStartTaskDispatcher dispatcher = AppStartTaskDispatcher.create()
            .setShowLog(AppUtil.isDebugMode())
            .setAllTaskWaitTimeOut(1000)
            .addAppStartTask(new FirstIndependentTask())
            .addAppStartTask(new TmsxAppInitTask())
            .addAppStartTask(new DependMtopTask())
            .addAppStartTask(new H5InitialTask())
            .addAppStartTask(new BackgroundTask());
        // Debug builds add two debug-only tasks. Release builds add the float-window task instead,
        // so the two groups are never registered together.
        if(AppUtil.isDebugMode()){
            dispatcher.addAppStartTask(new DebugBackgroundTask())
                      .addAppStartTask(new DebugMainThreadTask());
        }else{
            dispatcher.addAppStartTask(new FloatWindowTask());
        }
        // await makes the caller wait on the dispatcher, which is configured with a 1000 ms
        // all-task wait timeout.
        dispatcher.start()
                  .await();

    }

    // 兼容系统函数出现废弃或与设备不符的情形
    private void compatibleSystemOrDevice() {
        //华为设备兼容处理
        LoadedApkHuaWei.hookHuaWeiVerifierOnlyHuawei(this);

        //安卓9.0及以上调用隐藏API时的弹框提醒
        disableAPIDialog();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private void saveLaunchHitEvent() {
        initAppStartTool();
    }

    /**
     * Passes four groups of activity class names, and the third group is null. The launch point is
     * recorded right after, in the same call.
     */
    private void initAppStartTool() {
        // 初始化启动耗时统计
         AppStartTool.init(this, new String[][]{
            new String[]{SplashActivity.class.getName()},
            new String[]{UserLoginActivity.class.getName()},
            null,
            new String[]{HomePageActivity.class.getName()}});

        // Records the APP_LAUNCH point with the current epoch milliseconds, converted to a string.
        AppStartTool.customHit(AppLaunchPoint.APP_LAUNCH, String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // Android 9.0及以上，调用隐藏API会弹框提醒，通过反射关闭
    private void disableAPIDialog() {
        // SDK level 28 is Android 9. Earlier releases return before any reflection.
        if (Build.VERSION.SDK_INT<28) return;
        // Any reflection failure, such as a missing method or field, is caught and printed, so
        // startup continues.
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets the flag on the current ActivityThread instance, so the hidden-API warning
            // counts as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called before any other step in onCreate. It gives the application context to each helper
     * and initializes the shared-preferences helper with it.
     */
    private void initContext() {
        ContextUtil.setContext(this);
        Util.setContext(this);
        RPSDK.setContext(this);
        com.milavan.tmsx.middleware.utils.ContextUtil.setContext(this);
        AppUtil.setContext(this);

        XCommonManager.setContext(this);
        SPUtils.instance().init(this);
    }
}
