/*
 * Supplies the tracking SDK's defaults. It builds one shared LocusParams on first request and
 * caches the SDK version string from resources. It also exposes fixed values for work hours,
 * intervals and accuracy. The version and the params object are both held in static fields, so
 * every caller in the process gets the same cached value.
 */
package com.milavan.wireless.locus.config;

import android.content.Context;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.util.StringUtils;

public class CNConfig {

    private static final String DEFAULT_WORK_START = "00:00";
    private static final String DEFAULT_WORK_END = "24:00";
    /**
     * 10*60 = 600, the same value getDefaultLocusParams sets as its report interval, which that
     * line's comment calls ten minutes, so the unit is seconds.
     */
    private static final int DEFAULT_REPORT_INTERVAL = 10*60;
    private static final int DEFAULT_TRACK_INTERVAL = 10;
    /**
     * 15*60 = 900 seconds; LocationManager.checkWorkState passes this to the engine outside work
     * hours in place of the stored tracking interval.
     */
    private static final int DEFAULT_TRACK_INTERVAL_NOT_WORK = 15*60;
    private static final int DEFAULT_REPORT_INTERVAL_NOT_WORK = 30*60;
    private static final int DEFAULT_MIN_ACCURACY = 20;
    private static final int DEFAULT_VALID_ACCURACY = 1000;

    /**
     * Filled by the first getVersion call and never cleared, so it holds whatever value that call
     * produced.
     */
    private static String mSdkVersion;
    /**
     * Built on first use by getDefaultLocusParams and kept for the rest of the process.
     */
    private static LocusParams DEFAULT_LOCUS_PARAMS;

    /**
     * The class-level lock keeps concurrent first calls from building two objects. Every later
     * call returns that same instance, so a setter a caller invokes on it changes the defaults
     * every later caller sees.
     */
    public synchronized static LocusParams getDefaultLocusParams() {
        if (DEFAULT_LOCUS_PARAMS == null) {
            LocusParams defaultLocusParams = new LocusParams();
            defaultLocusParams.setMaxCacheLocationAmount(10000L);
            defaultLocusParams.setOpenLocation(true);
            defaultLocusParams.setOpenNotificationKeepAlive(true);
            defaultLocusParams.setReportInterval(600);                   //10分钟上传一次
            defaultLocusParams.setTrackInterval(10);                     //10s定位一次
            defaultLocusParams.setUserServerConfig(false);               //不用服务端配置
            defaultLocusParams.setTransferType("private_mtop");
                                                                         //使用MTOP进行上传
            defaultLocusParams.setFilterRepetition(true);				 //对于重复数据进行过滤
            defaultLocusParams.setWorkStartTime("00:00");                //(24小时方式)全天工作
            defaultLocusParams.setWorkEndTime("24:00");                  //(24小时方式)全天工作
            defaultLocusParams.setMakeUpMaxTime(0L);                     //补足数据
            defaultLocusParams.setLowPowerMode(false);                   //低功耗模式
            defaultLocusParams.setTrackingEngineName("aMap");
                                                                         //轨迹采集使用的定位引擎
            defaultLocusParams.setOnceEngineName("aMap");
                                                                         //单次定位使用的定位引擎
            DEFAULT_LOCUS_PARAMS = defaultLocusParams;
        }
        return DEFAULT_LOCUS_PARAMS;
    }


	/**
	 * 获取SDK版本
	 *
	 * @param context 上下文
	 * @return SDK版本号
	 */
    public static String getVersion(Context context) {
        // A cached non-blank value wins, so the context argument is ignored from the second
        // successful call on.
        if (!StringUtils.isBlank(mSdkVersion)) {
            return mSdkVersion;
        }

        // With a null context the fallback "0.0.1" is cached too, so a later call that passes a
        // real context still returns "0.0.1" rather than the resource value.
        if (context == null) {
            mSdkVersion = "0.0.1";
            return mSdkVersion;
        }
        mSdkVersion = context.getResources().getString(R.string.locus_sdk_version);
        return mSdkVersion;
    }

    public static String getDefaultWorkStartTime() {
        return DEFAULT_WORK_START;
    }

    public static String getDefaultWorkEndTime() {
        return DEFAULT_WORK_END;
    }

    public static int getDefaultReportInterval() {
        return DEFAULT_REPORT_INTERVAL;
    }

    public static int getDefaultTrackInterval() {
        return DEFAULT_TRACK_INTERVAL;
    }

    public static int getDefaultMinAccuracy() {
        return DEFAULT_MIN_ACCURACY;
    }

    public static int getDefaultValidAccuracy() {
        return DEFAULT_VALID_ACCURACY;
    }

    public static int getDefaultTrackIntervalNotWork() {
        return DEFAULT_TRACK_INTERVAL_NOT_WORK;
    }

    public static int getDefaultReportIntervalNotWork() {
        return DEFAULT_REPORT_INTERVAL_NOT_WORK;
    }
}
