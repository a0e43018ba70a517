/*
 * Holds the process-wide UT setup. initialize creates the single instance once; its constructor
 * turns off automatic page tracking and, on the daily stage only, turns on real-time debug
 * reporting. getInstance returns null until initialize has run.
 */
package com.milavan.tmsx.middleware.component.ut;

import android.app.Application;

import com.milavan.tmsx.middleware.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;

public class UTWrapper {

    private static final String TAG = "UTWrapper";
    private String mChannel;
    private static UTWrapper mInstance;

    /**
     * 初始化全局唯一对象。
     *
     * @param application
     */
    public static synchronized void initialize(Application application) {
        // The synchronized method plus the null check mean repeated calls keep the first instance
        // and ignore later Application arguments.
        if (mInstance == null) {
            mInstance = new UTWrapper(application);
        }
    }

    /**
     * 获取全局唯一对象。
     *
     * @return 本对象
     */
    public static UTWrapper getInstance() {
        return mInstance;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    private UTWrapper(Application application) {
        // With automatic page tracking off, pages are recorded only through explicit calls such as
        // MilavanStatistics.pageAppear.
        UTAnalytics.getInstance().turnOffAutoPageTrack ();

        //UT实时调试设置逻辑
        if (StageUtil.Stage.DAILY == StageUtil.getStage()) {
            // These headers are built only on the daily stage; debug_key carries the app id from
            // AppUtil.
            HashMap<String, String> headInfo = new HashMap<String, String>();
            headInfo.put("debug_api_url","https://usertrack.example/upload_records_from_client");
            headInfo.put("debug_key", AppUtil.getAppId());
            headInfo.put("debug_sampling_option","true");
            UTTeamWork.getInstance().turnOnRealTimeDebug(headInfo);
        }

    }


}
