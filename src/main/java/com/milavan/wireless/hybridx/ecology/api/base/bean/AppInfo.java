/*
 * Plain data holder returned by IBaseService.getAppInfo. All fields are public and filled by the
 * service; sdkVersionCode is the only numeric one.
 */
package com.milavan.wireless.hybridx.ecology.api.base.bean;

public class AppInfo {
    public String appKey;
    public String appId;
    public String appChannel;
    public String appEnv;
    public String appName;
    public String appPackageName;
    public String appVersionName;
    public String appVersionCode;
    public boolean appDebug;
    public String sdkVersionName;
    public int sdkVersionCode;
}
