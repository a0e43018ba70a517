/*
 * Sets up the MTOP network layer and the file downloader once per process. Two config objects are
 * handed to AppMtopManager. Both read their values from the shared Config each time a method is
 * called, so they follow later changes to it. The user info provider, the monitor, the headers and
 * the user agent are left empty. The file downloader is then set up to use URL connections.
 */
package com.milavan.android.zpb.initTask.helper;

import android.content.Context;

import com.milavan.android.zpb.CApplication;
import com.milavan.bgx.mtop.ICNMTopMonitor;
import com.milavan.bgx.mtop.ICNMtopConfig;
import com.milavan.bgx.mtop.ICNMtopUserInfoProvider;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.PackageUtils;
import com.milavan.middleware.mtop.AppMtopManager;
import com.milavan.middleware.mtop.IMtopConfig;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MTOPTaskHelper {

    public static void initMtop(){

        // The mark is set before any setup, so a second call returns even if the first one threw.
        if (OnceHelper.hasInit(MTOPTaskHelper.class)){
            return;
        }
        OnceHelper.markInit(MTOPTaskHelper.class);

        AppMtopManager.init(CApplication.getInstance(), new ICNMtopUserInfoProvider() {
            @Override
            public Map<String, String> getParams() {
                // No extra user parameters are supplied, and null is returned rather than an empty
                // map.
                return null;
            }
        }, new ICNMTopMonitor() {
            // Network results are not reported, because the body is empty.
            @Override
            public void reportNetResult(MtopRequest request, MtopResponse response, long netTime) {
            }
        }, new ICNMtopConfig() {

            @Override
            public String getTtid() {
                return Config.getTtid();
            }

            @Override
            public int getMtopOnlineIndex() {
                return Config.getMtopOnlineIndex();
            }

            @Override
            public int getMtopPrepareIndex() {
                return Config.getMtopPrepareIndex();
            }

            @Override
            public int getMtopDailyIndex() {
                return Config.getMtopDailyIndex();
            }

            @Override
            public String getAppVersion() {
                return PackageUtils.getAppVersionName(CApplication.getInstance());
            }

            @Override
            public EnvModeEnum getBuildEnv() {
                // Starts at ONLINE and keeps that value when none of the three checks is true; the
                // daily stage maps to the TEST mode.
                EnvModeEnum envModeEnum = EnvModeEnum.ONLINE;
                if (Config.isOnline()) {
                    envModeEnum = EnvModeEnum.ONLINE;
                } else if (Config.isPrepare()) {
                    envModeEnum = EnvModeEnum.PREPARE;
                } else if (Config.isDaily()) {
                    envModeEnum = EnvModeEnum.TEST;
                }

                return envModeEnum;
            }

            @Override
            public boolean isDebug() {
                return AppUtil.isDebugMode();
            }

            @Override
            public Map<String, String> getHeaders() {
                return null;
            }

            @Override
            public String getUserAgent() {
                return null;
            }

            @Override
            public boolean isSupportAutoLogin() {
                // Auto login through MTOP is off.
                return false;
            }
        }, new IMtopConfig() {
            @Override
            public int getMtopOnlineIndex() {
                return Config.getMtopOnlineIndex();
            }

            @Override
            public int getMtopPrepareIndex() {
                return Config.getMtopPrepareIndex();
            }

            @Override
            public int getMtopDailyIndex() {
                return Config.getMtopDailyIndex();
            }

            // Unlike the enum returned by the other config object, this method returns the raw
            // build env int from Config.
            @Override
            public int getBuildEnv() {
                return Config.getBuildEnv();
            }

            @Override
            public String getTtid() {
                return Config.getTtid();
            }

            @Override
            public boolean showLog() {
                return Config.showLog();
            }

            @Override
            public Context getContext() {
                return CApplication.getInstance();
            }

            // Writes through to Config, so any later reader of Config.getBuildEnv, such as
            // LogTaskHelper.getEnv, sees the new value.
            @Override
            public void setBuildEnv(int env) {
                Config.setBuildEnv(env);
            }

            @Override
            public String getProjectTag() {
                // The project tag is the app version name, which is the same value that
                // getAppVersion returns above.
                return PackageUtils.getAppVersionName(CApplication.getInstance());
            }
        });

        // The connect and read timeouts are 15,000 ms each, that is 15 seconds, and commit applies
        // the settings.
        FileDownloader.setupOnApplicationOnCreate(CApplication.getInstance())
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000)
                        .readTimeout(15_000)))
                .commit();
    }
}
