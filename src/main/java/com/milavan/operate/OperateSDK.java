/*
 * Central setup and facade for the host app's SDK stack. init wires cache, mtop networking,
 * requests, sharing, text-to-speech, low-power checks, camera compression, push listening, voice
 * assets and reminders in one pass, guarded by isInit. The router, weex, agoo, poplayer, JS runner
 * and network-observer setups are separate methods that the host calls as needed. Low-power mode
 * is configured from the config-center entry "apm-config" and surfaced later by checkAndShowLPMode
 * and showGuide, which share the hasShowDialog flag. Account and router actions are forwarded to
 * listeners the host registers, and they do nothing while no listener is set.
 */
package com.milavan.operate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.android.log.CNLog;
import com.milavan.bgx.accsmodule.api.ACCSPushManager;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.bgx.mtop.CNMtopNetwork;
import com.milavan.cs.login.mtop.BgxMtopUserInfoParams;
import com.milavan.cs.login.mtop.MtopConfig;
import com.milavan.hunter.sdk.HunterTrack;
import com.milavan.one.hybrid.common.base.ITTSAdapter;
import com.milavan.one.hybrid.common.utils.VoiceReadUtil;
import com.milavan.operate.listener.IAccountListener;
import com.milavan.operate.listener.WeexRouterListener;
import com.milavan.reminder.CNReminder;
import com.milavan.sdk.Octopus.OctopusCallback;
import com.milavan.sdk.Octopus.OctopusManager;
import com.milavan.sdk.camera.CompressOps;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.weex.base.WeexManager;
import com.milavan.sdk.common.weex.extend.DefaultJSRunnerImpl;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;
import com.milavan.sdk.jsrunner.IJSRunner;
import com.milavan.sdk.jsrunner.JSRunnerManager;
import com.milavan.sdk.network.NetWorkStateHelper;
import com.milavan.sdk.router.RemoteRouterManager;
import com.milavan.sdk.router.RouterHelper;
import com.milavan.sdk.user.push.AgooListener;
import com.milavan.sdk.user.push.OctansInitManager;
import com.milavan.sharesdk.ShareConfig;
import com.milavan.sharesdk.ShareSingleton;
import com.milavan.wireless.cache.CacheManager;
import com.milavan.wireless.common.service.Action;
import com.milavan.wireless.common.service.account.IAccountService;
import com.milavan.wireless.divine.sdk.DiagnoseSDK;
import com.milavan.wireless.divine.sdk.electric.PowerConfig;
import com.milavan.wireless.divine.sdk.electric.lowpower.LowPowerManager;
import com.milavan.wireless.sdk.poplayer.CNPoplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

public class OperateSDK {

    public static final String TAG = "OperateSdk";
    /**
     * Holder-class idiom: the JVM creates sInstance once, under class-initialisation locking, when
     * getInstance first touches this class.
     */
    private static class SingleInstance {
        private static OperateSDK sInstance = new OperateSDK();
    }

    private OperateSDK() {

    }

    public static OperateSDK getInstance() {
        return SingleInstance.sInstance;
    }

    // 是否初始化完成

    boolean isInit = false;


    public boolean isInited() {
        return isInit;
    }


    /**
     * Runs every setup step in the order written. An exception stops the remaining steps, leaves
     * isInit false, and is reported as an "operatesdk_init_fail" hit carrying the stack trace.
     */
    public void init(AbsConfig config, ITTSAdapter ttsAdapter,
                     String mtopAppKey, String shareWeChatKeyId, String shareOfflineWeChatKeyId, String shareDingDingKeyId,
                     int agooAppId, String appSecret) {
        if (config == null) {
            return;
        }
        try {
            // A call made after a successful init returns at once. After a failed call isInit is
            // still false, so calling again retries every step from the start.
            if (isInit) {
                Log.v(TAG, "is inited,need not init");
                return;
            }
            long time = System.currentTimeMillis();
            //初始化缓存
            initCache(config);

            //初始化mtop
            initMtop(config.application, mtopAppKey);

            /*
              初始化请求
             */
            RequestManager.init(config.application);

            //初始化分享
            initShare(config, shareWeChatKeyId, shareOfflineWeChatKeyId, shareDingDingKeyId);

            //tts
            VoiceReadUtil.setTTSManager(ttsAdapter);

            // Reads the apm-config entry and starts power monitoring, unless that entry sets
            // enable to false.
            initPowerCheck(config);
            //camera
            CompressOps.checkInit(config.context);

            // Registers the push listener with the given app id and secret. Push initialisation
            // itself is the separate initAgoo call.
            ACCSPushManager.getInstance().registerListener(new AgooListener(agooAppId, appSecret));
            // Copies every file directly under assets/voice into <externalFilesDir>/voice,
            // overwriting files with the same names.
            copyAssetsToDir(config.context, "voice");
            // Enables reminders unconditionally; initCNReminder can later apply the config-center
            // value instead.
            CNReminder.getInstance(config.context).setEnable(true);
            // Set only after every step above has finished without throwing.
            this.isInit = true;

            long timeEnd = System.currentTimeMillis();
            Log.v(TAG, "init success ,use:" + (timeEnd - time));
        } catch (Exception e) {
            Map params=new HashMap<String,Object>();
            params.put("reason",Log.getStackTraceString(e));
            HunterTrack.getInstance().hitS("operatesdk_init_fail",null,params);
        }
    }


    public void initAsync(final AbsConfig config, final ITTSAdapter ttsAdapter,
                          final String mtopAppKey, final String shareWeChatKeyId, final String shareOfflineWeChatKeyId, final String shareDingDingKeyId,
                          final int agooAppId, final String appSecret) {
        if (config == null) {
            return;
        }
        // init runs on a new plain thread. init already catches its own exceptions, and the caller
        // gets no signal when it finishes.
        Thread thread = new Thread(() -> init(config, ttsAdapter, mtopAppKey, shareWeChatKeyId, shareOfflineWeChatKeyId, shareDingDingKeyId, agooAppId, appSecret));
        thread.start();
    }

    /**
     * 注册网络监听
     */
    public void observeNetWorkState(Context context) {
        if (context == null) {
            return;
        }

        // NetWorkStateHelper.init is posted to the main looper, so it runs later on the main
        // thread even when this is called from a worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> NetWorkStateHelper.getInstance().init(context));
    }

    /**
     * Failures are logged and swallowed, so a call from init does not abort the rest of setup.
     */
    public void initCache(AbsConfig config) {
        try {
            CacheManager.getInstance().init(config);
        } catch (Exception e) {
            Log.e("operatesdk", Log.getStackTraceString(e));
        }
    }

    private WeexRouterListener mRouterListener;

    /**
     * Stores the listener that openUrlForH5 and getRouterListener use. Returns without storing
     * anything when config or its application is null.
     */
    public void initRouter(AbsConfig config, WeexRouterListener listener) {
        if (config == null || config.application == null) {
            return;
        }
        mRouterListener = listener;
        RouterHelper.getInstance().init(config.application, config.evn);
    }

    /**
     * Skipped when config or its application is null; otherwise the debug flag is passed to
     * WeexManager.
     */
    public void initWeex(AbsConfig config) {
        if (config == null || config.application == null) {
            return;
        }
        WeexManager.init(config.application, config.debug);
    }

    /**
     * Does nothing when application is null. The push service class is named by its fully
     * qualified string.
     */
    public void initAgoo(Application application, String appkey, String appSecret, int mode) {
        if (application == null) {
            return;
        }
        ACCSPushManager.getInstance().initializeForAgoo(application, appkey, appSecret, "com.milavan.sdk.user.push.AgooPushService", mode);
    }

    private void initShare(AbsConfig config, String shareWeChatKeyId, String shareOfflineWeChatKeyId, String shareDingDingKeyId) {
        if (config == null) {
            return;
        }
        ShareConfig shareConfig = new ShareConfig();
        // The ONLINE environment uses shareWeChatKeyId; every other env value uses the offline
        // key.
        if (config.evn == SDKEnv.ONLINE) {
            shareConfig.setWeChatKeyId(shareWeChatKeyId);
        } else {
            shareConfig.setWeChatKeyId(shareOfflineWeChatKeyId);
        }

        shareConfig.setDingdingKeyId(shareDingDingKeyId);
        // Share events are logged as custom statistic hits, and params are passed only when they
        // are not null.
        shareConfig.setShareLog((pageName, eventName, params) -> {
            if (params == null) {
                CNStatisticHelper.customHit(pageName, eventName);
            } else {
                CNStatisticHelper.customHit(pageName, eventName, params);
            }
        });

        ShareSingleton.getInstance().init(shareConfig);
    }

    /**
     * Fetches remote router data and maps its success to callback.onSuccess. Any failure maps to
     * onFail("-888", ...), whatever code and message came back. The onLogin event is sent to the
     * JS runner straight away, without waiting for the fetch to finish.
     */
    public void login(Context context, final IAccountService.LoginCallback callback, Map<String, String> extraParams) {
        Log.d("==ALPHA==", "handle login data begin");

        try {
            RemoteRouterManager.getInstance().fetchRemote(context, new Action<Boolean>() {
                @Override
                public void onAction(Boolean aBoolean) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    if (callback != null) {
                        callback.onFail("-888", "初始化失败");
                    }
                }
            }, extraParams);
            //通知jsrunner登录
            JSRunnerManager.getInstance().asyncSendEvent("onLogin", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialises the mtop network with the given app key, then switches mtop SDK logging off.
     */
    private void initMtop(Context context,String cnAppKey) {
        CNMtopNetwork.init(context, new BgxMtopUserInfoParams(), null, new MtopConfig(0, 3), cnAppKey);
        TBSdkLog.setLogEnable(TBSdkLog.LogEnable.NoneEnable);
    }

    /**
     * Reminders default to enabled. Only a callreminder-config page_url holding JSON with an
     * "enable" key can change this; for example, {"enable":false} turns them off.
     */
    public void initCNReminder(AbsConfig config) {
        ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(config.context, "config-center", "callreminder-config");
        if (configModel == null || configModel == null || TextUtils.isEmpty(configModel.getPage_url())) {
            CNReminder.getInstance(config.context).setEnable(true);
            return;
        }

        JSONObject object = JSON.parseObject(configModel.getPage_url());
        if (object == null || !object.containsKey("enable")) {
            CNReminder.getInstance(config.context).setEnable(true);
            return;
        }

        CNReminder.getInstance(config.context).setEnable(object.getBoolean("enable"));
    }


    /**
     * When apm-config is absent or empty, or its page_url parses to null, only application, debug
     * and bizParam are set on powerConfig, and none of the local defaults below are copied into
     * it.
     */
    public void initLowpowerMode(AbsConfig config, Map<String, String> bizParam) {
        boolean disableDialog;
        boolean disableToast;
        boolean lowPowerEnable;
        long limitOp = 40L;
        long maxOpTime = 120L;
        long testTime = 10L;
        float baseLine = 0.10f;
        float lightRate = 0.75f;
        float lightRateOff=-1.0f;
        boolean isForce = false;

        PowerConfig powerConfig = new PowerConfig();
        powerConfig.application = config.application;
        powerConfig.debug = config.debug;
        powerConfig.bizParam = bizParam;
        int uploadCount = 10;
        ConfigModel configModel = ConfigCenter.getConfigByHandleNameAndKey(config.context, "config-center", "apm-config");
        if (configModel != null && !TextUtils.isEmpty(configModel.getPage_url())) {
            JSONObject object = JSON.parseObject(configModel.getPage_url());
            if (object == null) {
                CNLog.v("ElecManager  config :" + (configModel == null ? "null" : configModel.getPage_url()));
            } else {

                //if app disabled power check
                if (object.containsKey("enable") && !object.getBoolean("enable")) {
                    CNLog.v("ElecManager  disable !");
                    return;
                }

                // Each key overrides its default only when present. For example, {"max_op":60}
                // gives maxOp 60 while maxOpTime stays 120. "min_op" feeds testTime and then
                // powerConfig.minOp. uploadCount is only logged.
                uploadCount = object.containsKey("upload_count") ? object.getIntValue("upload_count") : uploadCount;
                // Once the JSON is parsed, disable_dialog and disable_toast default to true, and
                // lp_mode defaults to false.
                disableDialog = object.containsKey("disable_dialog") ? object.getBoolean("disable_dialog") : true;
                disableToast = object.containsKey("disable_toast") ? object.getBoolean("disable_toast") : true;
                lowPowerEnable = object.containsKey("lp_mode") ? object.getBoolean("lp_mode") : false;
                isForce = object.containsKey("lp_test_mode") ? object.getBoolean("lp_test_mode") : false;
                limitOp = object.containsKey("max_op") ? object.getLong("max_op") : limitOp;
                maxOpTime = object.containsKey("max_op_time") ? object.getLong("max_op_time") : maxOpTime;
                testTime = object.containsKey("min_op") ? object.getLong("min_op") : testTime;
                baseLine = object.containsKey("base_line") ? object.getFloat("base_line") : baseLine;
                lightRate = object.containsKey("light_rate") ? object.getFloat("light_rate") : lightRate;
                lightRateOff = object.containsKey("light_rate_off") ? object.getFloat("light_rate_off") : lightRateOff;
                powerConfig.baseLine = baseLine;
                powerConfig.disableDialog=disableDialog;
                powerConfig.disableToast=disableToast;
                powerConfig.lowPowerEnable=lowPowerEnable;
                powerConfig.maxOp=limitOp;
                powerConfig.minOp=testTime;
                powerConfig.maxOpTime=maxOpTime;
                powerConfig.lightRate=lightRate;
                powerConfig.lightRateOff=lightRateOff;

                CNLog.v("ElecManager  config: uploadCount:" + uploadCount);
            }

        }


        DiagnoseSDK.instance().initPowerMode(powerConfig);


    }
    boolean hasShowDialog = false;

    /**
     * Synchronized, so while one call is opening the guide a concurrent call sees hasShowDialog
     * already true. Any exception from the low-power or guide calls is logged, not thrown.
     */
    public synchronized void checkAndShowLPMode(Activity currentActivity){
        if(currentActivity==null){
            return;
        }
        try {
            // Status 1 shows the op message, resets the op time and triggers the battery-save
            // survey action.
            if (LowPowerManager.getInstance().getStatus() == 1) {
                LowPowerManager.getInstance().showOpMsg(currentActivity);
                LowPowerManager.getInstance().resetOpTime();
                OctopusManager.getsInstance().triggerAction("light-survey-battery-save");
            }else if( LowPowerManager.getInstance().getStatus() == 0 && LowPowerManager.getInstance().canOpen() && !hasShowDialog){
                showGuide(currentActivity);
            }
        } catch (Exception e) {
            CNLog.e(e);
        }
    }

    public void showGuide(final Activity currentActivity){
        if(currentActivity==null){
            return;
        }
        // The guide JSON comes from assets/guid/low-power-guid.json. A missing or empty file means
        // no guide is shown and hasShowDialog stays unchanged.
        String guid = readAssets(currentActivity, "guid/low-power-guid.json");
        if(TextUtils.isEmpty(guid)){
            return;
        }
        // Set before the guide opens so checkAndShowLPMode won't open a second one; it is cleared
        // when the guide returns a result.
        hasShowDialog = true;
        OctopusManager.getsInstance().showFeatureGuide(guid, "guide-battery-save",new OctopusCallback() {
            @Override
            public void onResult(String result) {
                hasShowDialog = false;
                // finish is true only for a result like {"param":{"finish":true}}. Any other
                // shape, such as a missing param, counts as declined.
                JSONObject object = JSONObject.parseObject(result);
                boolean finish = false;
                if (object.containsKey("param")) {
                    JSONObject param = object.getJSONObject("param");
                    finish = param.containsKey("finish") ? param.getBoolean("finish") : false;
                }
                // Both branches pass 1 to turnOn or turnOff and then call trySetLight. They differ
                // only in the resulting state and the toast text.
                if (finish) {
                    LowPowerManager.getInstance().turnOn(1);
                    LowPowerManager.getInstance().trySetLight(currentActivity);
                    Toast.makeText(currentActivity, "\"省电模式已开启，为您提升续航时间。您可以在\"我-设置\"里进行设置\"", Toast.LENGTH_SHORT).show();
                } else {
                    LowPowerManager.getInstance().turnOff(1);
                    LowPowerManager.getInstance().trySetLight(currentActivity);
                    Toast.makeText(currentActivity, "省电模式未开启，您可以在\"我-设置\"里进行打开，为您提升续航时间", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lines are joined with no separator, so line breaks are dropped. Returns null for a null
     * context or on any read error.
     */
    private String readAssets(Context context,String file) {
        if (context == null) {
            return null;
        }
        InputStreamReader inputReader = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(file), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder Result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                Result.append(line);
            }
            bufReader.close();
            inputReader.close();
            return Result.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Passes the dynamic interval version, as a string, as the only biz param into low-power
     * setup.
     */
    private void initPowerCheck(AbsConfig config) {
        Map<String, String> params = new HashMap<>();
        params.put("dynamic_interval_ver", "" + OctansInitManager.getDynamicIntervalVer());
        initLowpowerMode(config, params);
    }

    /**
     * Forwarded only after initRouter has stored a listener; otherwise the call is ignored.
     */
    public void openUrlForH5(Context context, String data, String type) {
        if (mRouterListener != null) {
            mRouterListener.openUrlForH5(context, data, type);
        }
    }

    /**
     * Like the account calls below, this forwards to the listener from setAccountListener and does
     * nothing while that listener is unset.
     */
    public void doLogin(Context context, IAccountService.LoginCallback callback) {
        if (mAccountListener != null) {
            mAccountListener.doLogin(context, callback);
        }
    }

    public void refreshUserInfo(Action<Boolean> action) {
        if (mAccountListener != null) {
            mAccountListener.refreshUserInfo(action);
        }
    }

    public void goToPercenCenter(Context context) {
        if (mAccountListener != null) {
            mAccountListener.goToPercenCenter(context);
        }
    }

    public void goToSafeCenter(Context context) {
        if (mAccountListener != null) {
            mAccountListener.goToSafeCenter(context);
        }
    }

    public void logout(Context context, Action<Boolean> logoutActionAction) {
        if (mAccountListener != null) {
            mAccountListener.logout(context, logoutActionAction);
        }
    }

    public void getAvatar(Context context, Action<String> action) {
        if (mAccountListener != null) {
            mAccountListener.getAvatar(context, action);
        }
    }

    public WeexRouterListener getRouterListener() {
        return mRouterListener;
    }

    /**
     * Null until setCustomOperateConfig is called; getCustomOperateConfig returns it unchanged.
     */
    private CustomOperateConfig mCustomOperateConfig;

    public void setCustomOperateConfig(CustomOperateConfig config) {
        mCustomOperateConfig = config;
    }

    public CustomOperateConfig getCustomOperateConfig() {
        return mCustomOperateConfig;
    }

    /**
     * Shared by doLogin, refreshUserInfo, goToPercenCenter, goToSafeCenter, logout and getAvatar.
     */
    private IAccountListener mAccountListener;

    public void setAccountListener(IAccountListener listener) {
        mAccountListener = listener;
    }

	public void initPoplayer(Application application) {
        CNPoplayer.getInstance().init(application);
    }


    /**
     * Falls back to DefaultJSRunnerImpl when the caller supplies no runner of its own.
     */
    public void initJsRunnerManager(AbsConfig config) {
        initJsRunnerManager(config, new DefaultJSRunnerImpl());
    }

    /**
     * Initialises the JS runner only once. It is skipped when the manager is already initialised
     * or realJSRunner is null.
     */
    public void initJsRunnerManager(AbsConfig config, IJSRunner realJSRunner) {
        if (!JSRunnerManager.getInstance().isInited()) {
            if (realJSRunner != null) {
                Log.d("JSRunnerManager", "onAction!!!!!");
                JSRunnerManager.getInstance().init(config.getApplication(), realJSRunner);
            }
        }
    }

    /**
     * Copies each file listed under assets/<name> into <externalFilesDir>/<name>, creating that
     * folder if needed. For example, name "voice" with asset a.mp3 gives
     * <externalFilesDir>/voice/a.mp3. Does nothing for a null context or an empty name.
     */
    public static void copyAssetsToDir(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            String[] fileNames = context.getAssets().list(name);
            File filesDir = context.getExternalFilesDir(null);
            //新建子目录
            File outDir = new File(filesDir.getAbsolutePath() + File.separator + name);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }

            for (int i = 0; i < fileNames.length; i++) {
                InputStream assetsInputStream = context.getAssets().open(name + File.separator + fileNames[i]);
                OutputStream outputStream = new FileOutputStream(outDir.getAbsolutePath() + File.separator + fileNames[i]);

                // Copies in 1 KB chunks and writes only the bytes actually read, so the last
                // partial chunk is written at its true length.
                byte[] buffer = new byte[1024];
                int offset = 0;
                while ((offset = assetsInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, offset);
                }
                assetsInputStream.close();
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
