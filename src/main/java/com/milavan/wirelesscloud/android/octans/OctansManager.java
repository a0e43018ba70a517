/*
 * Holds the Application and a group name in static fields, and configures and starts the Locus
 * tracking SDK. initLocus builds a LocusParams with fixed transfer, notification, caching and
 * device-id settings. It sets the caller's tracking and upload intervals and maps engine names to
 * Locus engine identifiers. It then calls Locus.init with the app key and secret.
 */
package com.milavan.wirelesscloud.android.octans;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.milavan.middleware.common.config.Config;
import com.milavan.wireless.locus.Locus;
import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.util.LogUtil;
import com.ut.device.UTDevice;

public class OctansManager {
    public static String TAG = OctansManager.class.getSimpleName();
    public static Application application;

    /**
     * This is the default group. setApplication replaces it with whatever value it receives,
     * including null.
     */
    private static String dorado_group = "zpb_android_v1";

    public static void setApplication(Application application,String group) {
        OctansManager.application = application;
        dorado_group = group;
    }

    /**
     * 通用组件application注册
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * 配置和初始化轨迹
     */
    public static void initLocus(Application application, String appKey, int trackInterval,int reportInterval,String appSecret,String enginename,String onceEnginename) {
        // Locus logging follows the Config showLog flag and is set before init.
        if(Config.showLog()){
            Locus.openLog(application);
        }else{
            Locus.closeLog(application);
        }

        LocusParams locusParams = new LocusParams();
        locusParams.setTransferType("private_mtop");
        locusParams.setOpenNotificationKeepAlive(true); //前台轨迹
        locusParams.setDisplayReportMessage(true);      // 是否在桌面上推送SDK上传提示消息
        locusParams.setOpenLocation(true);              // 是否打开Locus的基础定位功能
        locusParams.setTrackInterval(trackInterval); //定位频率
        locusParams.setReportInterval(reportInterval); // 上传频率
        locusParams.setMaxCacheLocationAmount(100L);
        locusParams.setFilterRepetition(false);
        // The device id comes from UTDevice for the same application.
        locusParams.setDeviceId(UTDevice.getUtdid(application));   // 手机设备ID
        locusParams.setBackgroundMusicEnable(true);               // 是否使在后台使用音乐维持轨迹进程

        // Tracking engine: only gaode maps to aMap. native and any other value, including null,
        // select androidNative.
        if(TextUtils.equals(enginename,"gaode")){
            locusParams.setTrackingEngineName("aMap"); //设置轨迹使用引擎
        }else {
            if(TextUtils.equals(enginename,"native")){
                locusParams.setTrackingEngineName("androidNative");
            }else{
                locusParams.setTrackingEngineName("androidNative");
            }
        }

        // The once engine defaults the other way: only native gives androidNative, while gaode,
        // null or any other value select aMap.
        if(TextUtils.equals(onceEnginename,"gaode")){
            locusParams.setOnceEngineName("aMap");
        }else {
            if(TextUtils.equals(onceEnginename,"native")){
                locusParams.setOnceEngineName("androidNative");
            }else{
                locusParams.setOnceEngineName("aMap");
            }

        }

        // Locus.init runs after every params field is set, so it receives the finished
        // configuration.
        Locus.init(application, appKey, appSecret, locusParams);
        LogUtil.d(TAG, "locus:init:trackInterval:" + trackInterval + " reportInterval:" + reportInterval);
    }

    public static void initAccs(Context context) {
    }

    public static void initDorado(Context context) {
    }

}
