/*
 * Caches the host app's version name and code, read from the package manager through SdkManager's
 * context. It also builds the ttid string that BaseMTopBusiness passes to each RemoteBusiness it
 * builds.
 */
package com.milavan.tmsx.app.android.sdk.mtop;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.milavan.tmsx.app.android.sdk.SdkManager;

public class AppUtil {
    private static final String TAG = "AppUtil";
    public static final String MTL_APP_FLAG="tmsx_app_android";

    public static class AppVersionInfo{
        public String versionName;
        public int versionCode;
    }
    public static AppVersionInfo appVersionInfo;

    public static AppVersionInfo getAppVersionInfo() {
        // The cache is refilled whenever it is missing, has an empty name, or has a code of 0 or
        // less, so a failed lookup is retried on the next call. When the lookup throws, an info
        // object with a null name and code 0 is stored.
        if(appVersionInfo==null || TextUtils.isEmpty(appVersionInfo.versionName)
                || appVersionInfo.versionCode<=0){
            AppVersionInfo info=new AppVersionInfo();
            try {
                PackageInfo packageInfo = SdkManager.getContext().getPackageManager()
                        .getPackageInfo(SdkManager.getContext().getPackageName(), 0);
                info.versionName = packageInfo.versionName;
                info.versionCode = packageInfo.versionCode;

            }catch (Throwable e){

            }
            appVersionInfo=info;
        }
        return appVersionInfo;
    }


    public static String getTtid(){
        // If versionName is null, Java string concatenation appends the text null as the suffix.
        return "YOUR_TTID@zyb_android_"+getAppVersionInfo().versionName;
    }

}
