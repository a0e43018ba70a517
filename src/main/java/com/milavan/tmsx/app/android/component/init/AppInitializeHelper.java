/*
 * Runs app-start setup of several SDKs in a fixed order: Orange config, analytics, maps, the
 * main-process-only identity-verification and Bluetooth setup, then Weex2. One try block covers
 * every step, so the first exception skips all later steps and is only logged with its stack
 * trace.
 */
package com.milavan.tmsx.app.android.component.init;

import android.app.Application;

import com.alibaba.security.realidentity.RPEnv;
import com.alibaba.security.realidentity.RPVerify;
import com.amap.api.maps.MapsInitializer;
import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.Weex2InitTask;
import com.milavan.btplugin.PluginManager;
import com.milavan.easybt.BtManager;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.middleware.component.init.AliHaWrapper;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;
import com.milavan.tmsx.middleware.utils.StageUtil;

/**
 * APP 内部模块初始化的帮助类。<br>
 * 建议按照初始化模块名称的字母顺序排序<br>
 */
public class AppInitializeHelper {

  private static final String TAG = "Y2Init";

  /**
   * The application instance comes from TmsxApplication and is passed to every SDK below.
   */
  public static void initialize() {

    CApplication application = TmsxApplication.getInstance();
        /*
         * 对多进程的 APP ，不建议在 Application.onCreate() 方法中无脑初始化。
         */
    try {
      // orange 初始化
      OrangleInitHelper.initOrange();
      // 大数据埋点初始化
      AliHaWrapper.getInstance().initialize(application);

      MapsInitializer.initialize(application);
      // Runs before Weex2, so the plugins registered there are already in place when Weex2 starts.
      initOnlyForMainProcess(application);
      // 手动触发 weex2 的初始化流程
      Weex2InitTask weex2InitTask = new Weex2InitTask();
      weex2InitTask.init(application);

    } catch (Exception error) {
      LogUtil.d(TAG, "initialize: " + error.getMessage());
      error.printStackTrace();
    }
  }

  private static void initOnlyForMainProcess(Application application) {
    // Secondary processes return here and skip identity verification and Bluetooth setup.
    if (!ProcessUtils.isMainProcess(application)) {
      return;
    }

    // 只在主进程里面初始化的内容写到这里
    initCROSdk(application);
    // 初始化硬件连接参数
    initBlueToothSDK(application);
  }

  private static void initCROSdk(Application application) {
    // Any stage not matched below keeps the ONLINE environment.
    RPEnv rpEnv = RPEnv.ONLINE;
    switch (StageUtil.getStage()) {
      case ONLINE:
        rpEnv = RPEnv.ONLINE;
        break;
      case DAILY:
        rpEnv = RPEnv.DAILY;
        break;
      case PREPARE:
        // The stage name PREPARE maps to this SDK's PRE constant.
        rpEnv = RPEnv.PRE;
        break;
    }
    RPVerify.init(application, rpEnv);
  }

  private static void initBlueToothSDK(Application application) {
    // 打开日志
    BtManager.getInstance().init(application);
    // Settings are chained on the shared BtManager instance after init, so they apply to that same
    // instance.
    BtManager.getInstance()
        .enableLog(true)
        .setReConnectCount(1,5000)
        .setConnectOverTime(20000)
        .setOperateTimeout(5000);

    // Registers Weex plugins here, so they are only registered in the main process.
    PluginManager.registerWeexPlugins();
  }

  // TODO，消息中心初始化
  public static void initMessageCenter(){}

}
