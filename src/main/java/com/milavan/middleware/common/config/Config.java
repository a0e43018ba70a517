/*
 * Holds process-wide settings derived at startup: the mtop environment index, whether logging is
 * shown, the ttid channel string, and the three environment indices read from resources. It also
 * caches the app key and the version name. init must run first, because setBuildEnv and the
 * isDaily/isOnline/isPrepare checks compare against indices that stay 0 until init runs.
 */
package com.milavan.middleware.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.milavan.middleware.common.R;
import com.milavan.middleware.common.utils.Dlog;
import com.milavan.middleware.common.utils.LogUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class Config {

    private static int mEnv;

    private static boolean mShowLog = true;
    private static String mTtid;
    private static int mMtopDailyIndex;
    private static int mMtopPrepareIndex;
    private static int mMtopOnlineIndex;
    private static String APP_KEY;

    private static String VERSIONNAME;


    public static void init(Context context, int env) {
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        String version = getVersion(context);
        mTtid = res.getString(R.string.channel) + "@" + "zyb_android_" + version;
        mEnv = env;
        mShowLog = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        Dlog.setUserDebug(31);
        LogUtil.CAN_LOG = true;
        LogUtil.isShowTrace = mShowLog;
        mMtopDailyIndex = res.getInteger(R.integer.dailyIndex);
        mMtopPrepareIndex = res.getInteger(R.integer.prepareIndex);
        mMtopOnlineIndex = res.getInteger(R.integer.onlineIndex);
    }

    public static int getBuildEnv() {
        return mEnv;
    }


    /**
     * A value matching none of the three resource indices is ignored, and the current environment
     * is kept.
     */
    public static void setBuildEnv(int env) {
        if (env != mMtopDailyIndex && env != mMtopPrepareIndex && env != mMtopOnlineIndex){
            return;
        }
        mEnv = env;
    }

    public static boolean showLog() {
        return mShowLog;
    }

    public static int getMtopDailyIndex() {
        return mMtopDailyIndex;
    }

    public static int getMtopPrepareIndex() {
        return mMtopPrepareIndex;
    }

    public static int getMtopOnlineIndex() {
        return mMtopOnlineIndex;
    }

    public static String getTtid() {
        return mTtid;
    }
    
    /**
     * The key is looked up by the current environment index and then cached. A later setBuildEnv
     * does not change the cached key unless the lookup returned an empty value.
     */
    public static String getAppKey(Context context){
		if(TextUtils.isEmpty(APP_KEY)){
			APP_KEY = SecurityGuardManager.getInstance(context).getStaticDataStoreComp().getAppKeyByIndex(getBuildEnv());
		}
		return APP_KEY;
	}

    /**
     * 获取安装包的vesionname
     */
    public static String getVersion(Context context) {
        // The version name is cached after the first call. "1.0.0" remains only if the package
        // lookup throws NameNotFoundException.
        if(TextUtils.isEmpty(VERSIONNAME)){
            VERSIONNAME = "1.0.0";
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                packageInfo = packageManager.getPackageInfo(
                        context.getPackageName(), 0);
                VERSIONNAME =packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return VERSIONNAME;
    }

    public static  boolean isDaily(){
        return getMtopDailyIndex() == getBuildEnv();
    }

    public static  boolean isOnline(){
        return getMtopOnlineIndex() == getBuildEnv();
    }

    public static  boolean isPrepare(){
        return getMtopPrepareIndex() == getBuildEnv();
    }

}
