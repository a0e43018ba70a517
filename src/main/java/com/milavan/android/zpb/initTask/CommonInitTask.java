/*
 * Runs the shared startup steps in a fixed order: a throwaway AsyncTask, the Umbra application
 * hook, XCommonManager, AppConfig, and last SdkManager, which is passed a numeric environment
 * derived from the current stage.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;
import android.os.AsyncTask;

import com.milavan.middleware.common.XCommonManager;
import com.milavan.middleware.common.config.AppConfig;
import com.milavan.tmsx.app.android.sdk.SdkManager;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.umbra.UmbraApplication;

/**
 * App 启动时的一些初始化
 * 包括：
 * 1. 解决AsyncTask初始化问题
 * 2. umbra初始化
 * 3. XCommonManager初始化
 * 4. 内部SDK模块初始化
 */
public class CommonInitTask implements InitTask {

    /**
     * 解决AsyncTask初始化问题
     */
    public void avoidAsyncTaskCrash() {
        // Executing a no-op task makes AsyncTask load on the calling thread; on older Android
        // versions its internal handler binds to the looper of whichever thread first loads the
        // class.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... param) {
                return null;
            }

        }.execute("");
    }

    private void initXCommonManager(Application app) {
        XCommonManager.init(app);
    }

    @Override
    public void init(Application app) {
        app.getApplicationContext();
        avoidAsyncTaskCrash();
        UmbraApplication.getInstance().applicationOnCreate(app);
        initXCommonManager(app);

        AppConfig.initialize();

        // 0: 线上, 1: 预发, 2: 日常
        int env;
        // Maps the stage to the integer SdkManager expects: PREPARE gives 1, ONLINE gives 0, and
        // every other stage falls through to 2.
        switch (StageUtil.getStage()){
            case PREPARE:
                env = 1;
                break;
            case ONLINE:
                env = 0;
                break;
            default:
                env = 2;
                break;
        }

        SdkManager.init(app, env);
    }

}
