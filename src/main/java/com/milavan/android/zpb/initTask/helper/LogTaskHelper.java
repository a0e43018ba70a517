/*
 * Sets up logging and analytics at startup. It first configures the Diagnose SDK with the app key,
 * the environment and, when available, SLS credentials from secure storage. It then adds power
 * mode, a filtered list of network APIs, launch info and a user info collector that is queried on
 * each call. Next it starts the UT analytics SDK, with real-time debug turned on for the daily
 * stage, and it sets up tracking last. All the work is in one static init, with two private
 * helpers that map the environment.
 */
package com.milavan.android.zpb.initTask.helper;

import com.milavan.android.zpb.CApplication;
import com.milavan.android.zpb.initTask.TrackManager;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.config.UTUtils;
import com.milavan.tmsx.app.android.component.account.UserManager;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.milavan.wireless.divine.sdk.DataTypeEnum;
import com.milavan.wireless.divine.sdk.DiagnoseConfig;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.EnvEnum;
import com.milavan.wireless.divine.sdk.ICollectionInfo;
import com.milavan.wireless.divine.sdk.electric.PowerConfig;
import com.milavan.wireless.divine.sdk.tool.HttpStatTool;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTTeamWork;

import java.util.HashMap;
import java.util.Map;

public class LogTaskHelper {


    // SLS写入密钥在安全存储中的键
    private static final String SLS_WRITE_AK = "sls_monitor_write_ak";
    private static final String SLS_WRITE_SK = "sls_monitor_write_sk";
    // 不打印的网络接口
    private static String[] filterNetApis = new String[] {
            "mtop.milavan.octans.track.putPointsJson"
    };


    //初始化工作
    public static void init(){
        CApplication app = CApplication.getInstance();
        LogUtil.initialize("TmsxApp");
        DiagnoseConfig config = new DiagnoseConfig();
        //设置appKey
        config.setAppkeyOnline(Config.getAppKey(CApplication.getInstance()));
        //配置环境，以便把日志上传到相应的环境。
        config.setEnv(getEnv(Config.getBuildEnv()));
        // The secure store can be null; in that case no SLS config is made, but the Diagnose SDK
        // is still initialized below.
        IStaticDataStoreComponent staticDataStore = SecurityGuardManager.getInstance(ContextUtil.getContext()).getStaticDataStoreComp();
        if(null != staticDataStore) {
            // Both credentials are read by key from the store at call time rather than held in
            // fields.
            DiagnoseSDK.newSlsConfig("milavan-yunpei-log", staticDataStore.getExtraData(SLS_WRITE_AK), staticDataStore.getExtraData(SLS_WRITE_SK),
                    "https://cn-wulanchabu.log.aliyuncs.com", "cn_app_log");
        }
        //初始化Diagnose。
        DiagnoseSDK.instance().init(CApplication.getInstance(), config);
        //Diagnose省电功能的初始化。
        PowerConfig powerConfig = new PowerConfig();
        powerConfig.application = CApplication.getInstance();
        DiagnoseSDK.instance().initPowerMode(powerConfig);
        //设置需要过滤的接口，不进行打印。
        DiagnoseSDK.setFilterNetApis(filterNetApis);
        // One raw map carries the version, the environment label and the debug flag, and the same
        // instance is passed to both basic-info calls, so both receive the same three entries.
        Map launchParamMap = new HashMap<>();
        //设置appVersion到日志中，以便在那个平台能看到这个属性。
        launchParamMap.put("appVersion", AppUtil.getVersionName());
        launchParamMap.put("appEnv", getEnvName());
        launchParamMap.put("appDebug", AppUtil.isDebugMode());
        //添加基础信息。
        DiagnoseSDK.collectionBasicInfo(launchParamMap);

        //往事件中添加公共信息。
        DiagnoseSDK.eventTrackingCollectionBasicInfo(launchParamMap);
        // HttpURLConnection 拦截实现
        HttpStatTool.initHttpFilterMonitor(DataTypeEnum.ALL);

        DiagnoseSDK.instance().setSimpleMode(false);

        // 增加用户信息收集：
        DiagnoseSDK.addCollectionAction(new ICollectionInfo() {

            @Override
            public Map collectAction() {
                // Reads the account ID and mobile number from UserManager on each call, so the
                // values follow whatever account is current when the SDK collects them.
                Map apmMap = new HashMap();
                apmMap.put("userId",UserManager.getInstance().getAccountId());
                apmMap.put("userPhone",UserManager.getInstance().getMobile());

                return apmMap;
            }

            @Override
            public String actionName() {
                return "USER_INFO";
            }
        });

        UTUtils.init(app,false);
        UTAnalytics.getInstance().turnOffAutoPageTrack();

        // Real-time debug upload is turned on only when the stage is DAILY, and the app ID is sent
        // as the debug key.
        if(StageUtil.Stage.DAILY == StageUtil.getStage()) {
            HashMap<String, String> utTlogConfig = new HashMap();
            utTlogConfig.put("debug_api_url", "https://service-usertrack.alibaba-inc.com/upload_records_from_client");
            utTlogConfig.put("debug_key", AppUtil.getAppId());
            utTlogConfig.put("debug_sampling_option", "true");
            UTTeamWork.getInstance().turnOnRealTimeDebug(utTlogConfig);
        }

        TrackManager.initTrack();
    }


    /**
     * Maps the numeric build env: 0 gives ONLINE, 1 gives PREPARE, and any other value, for
     * example 2 or -1, gives DAILY.
     */
    private static EnvEnum getEnv(int env) {
        if (env == 0) {
            return EnvEnum.ONLINE;
        } else if (env == 1) {
            return EnvEnum.PREPARE;
        } else {
            return EnvEnum.DAILY;
        }
    }

    /**
     * Returns a label for the stage from StageUtil, not from the numeric build env that getEnv
     * uses, with a fallback label for any other stage.
     */
    private static String getEnvName() {
        switch (StageUtil.getStage()) {
            case ONLINE:
                return "线上";
            case PREPARE:
                return "预发";
            case DAILY:
                return "日常";
            default:
                return "未知";
        }
    }
}
