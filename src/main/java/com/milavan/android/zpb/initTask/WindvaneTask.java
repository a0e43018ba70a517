/*
 * Initializes the WindVane web container. It sets logging and the environment, then initializes
 * the SDK with app parameters. It then registers the bridge plugins, the API and monitoring
 * modules, the camera upload service, debugging, URL interception, the offline package config and
 * manager, the JS APIs, the config manager and a scan embed view. SDK init comes before all of
 * these registrations.
 */
package com.milavan.android.zpb.initTask;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.embed.WVEVManager;
import android.taobao.windvane.extra.WVSchemeProcessor;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.extra.jsbridge.TBUploadService;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.webview.WVSchemeInterceptService;

import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.sdk.cycommon.CYWVBridge;
import com.milavan.tmsx.app.android.component.windvane.scan.CNScanEmbedView;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.taobao.mtop.wvplugin.MtopWVPlugin;

/**
 * Windvane初始化配置.
 */
public class WindvaneTask implements InitTask {

    @Override
    public void init(Application app) {
        windvaneInit(app);
    }

    private void windvaneInit(Context context) {
        WindVaneSDK.openLog(Config.showLog());


        // Defaults to DAILY. The build environment is compared with each enum key, ONLINE first
        // and then PRE, so any value that matches none of the keys keeps DAILY.
        EnvEnum envEnum = EnvEnum.DAILY;
        if (Config.getBuildEnv() == EnvEnum.ONLINE.getKey()) {
            envEnum = EnvEnum.ONLINE;
        } else if (Config.getBuildEnv() == EnvEnum.PRE.getKey()) {
            envEnum = EnvEnum.PRE;
        } else if (Config.getBuildEnv() == EnvEnum.DAILY.getKey()) {
            envEnum = EnvEnum.DAILY;
        }
        WindVaneSDK.setEnvMode(envEnum);

        // The app key comes from Config, the version from package info, and the key array from
        // getUCSdkAppkeySec, chosen by debug mode.
        WVAppParams params = new WVAppParams();
        params.appKey = Config.getAppKey(context);
        params.appTag = "CNCY";
        params.appVersion = PackageUtils.getAppVersionInfo().appVersion;
        params.ucsdkappkeySec = getUCSdkAppkeySec();
        WindVaneSDK.init(context, params);

        /**默认注册常用模块**/
        WVJsBridge.getInstance().init();
        //注册 mtop 模块
        MtopWVPlugin.register();
        //初始化业务模块
        CYWVBridge.register();
        WVAPI.setup();
        WVMonitor.init();
        //拍照、相册 上传
        WVCamera.registerUploadService(TBUploadService.class);
        //辅助调试
        WVDebug.init();
        /** 用于路由的代码 */
        WVSchemeInterceptService.registerWVURLintercepter(
            new WVSchemeProcessor());

        //网页离线包
        // 1.注册配置
        WVPackageAppService.registerWvPackageAppConfig(
            new WVPackageAppConfig());
        // 2.初始化离线包管理
        WVPackageAppManager.getInstance().init(context,
            true);

        //注册js接口
        TBJsApiManager.initJsApi();

        //init UC TBConfigManager
        TBConfigManager.getInstance().init(context);
        // Registers the scan view class under its SCAN_VIEW_TYPE key, so web pages can embed it by
        // that type.
        WVEVManager.registerEmbedView(CNScanEmbedView.SCAN_VIEW_TYPE, CNScanEmbedView.class, true);

    }

    /*
     * 授权加密串
     */
    private String[] getUCSdkAppkeySec() {
        // Returns a new one-element array holding a fixed key string: the debug one when AppUtil
        // reports debug mode, and the release one otherwise.
        String[] appKeySec = new String[1];
        if (AppUtil.isDebugMode()) {
            appKeySec[0] = "UC_SDK_APPKEY_SEC_DEBUG_PLACEHOLDER";
        } else {
            appKeySec[0]
                = "UC_SDK_APPKEY_SEC_RELEASE_PLACEHOLDER";
        }
        return appKeySec;
    }

}
