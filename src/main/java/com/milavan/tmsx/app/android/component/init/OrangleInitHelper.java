/*
 * Sets up the Orange remote-config SDK. It picks the environment from the app stage, takes the app
 * key from SecurityGuardHelper and the version from AppUtil, then initialises the shared
 * OrangeConfig instance once per call.
 */
package com.milavan.tmsx.app.android.component.init;

import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

/**
 * 主要用于初始化Orange组件的帮助类
 */

public class OrangleInitHelper {

  public static void initOrange() {
    OConstant.ENV env = OConstant.ENV.ONLINE;
    // DAILY maps to Orange's TEST environment and PREPARE to PREPARE; any other stage stays
    // ONLINE.
    switch (StageUtil.getStage()) {
      case ONLINE:
        env = OConstant.ENV.ONLINE;
        break;
      case DAILY:
        env = OConstant.ENV.TEST;
        break;
      case PREPARE:
        env = OConstant.ENV.PREPARE;
        break;
    }

    // The same key source that security components use, so Orange is registered under the app's
    // current key.
    String appKey = SecurityGuardHelper.getInstance().getCurrentAppKey();

    // orange的配置
    OConfig oConfig = new OConfig.Builder()
        .setAppKey(appKey)
        .setAppVersion(AppUtil.getVersionName())
        .setEnv(env.getEnvMode())
        .setServerType(OConstant.SERVER.TAOBAO.ordinal())
        .setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal())
        .setTime(0)
        .build();
    // The server type and update mode are given as enum ordinals, because the builder setters take
    // ints.
    OrangeConfig.getInstance().init(CApplication.getInstance(), oConfig);
  }

}
