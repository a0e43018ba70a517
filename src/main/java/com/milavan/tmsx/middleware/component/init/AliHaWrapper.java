/*
 * Starts and links crash reporting, remote logging, the ACCS long connection, Agoo push
 * registration, vendor push channels and the file uploader through one lazily created singleton.
 * initialize, or the first setUserId call, runs initAliHa. initAliHa starts crash reporting, then
 * ACCS. Only a successful ACCS init goes on to bind the app and register Agoo and the vendor
 * channels. The uploader and remote logging follow. The user id is kept in a field that the
 * bindApp and Agoo registration callbacks also read, so the user and alias get bound whichever
 * finishes first. initialize repeats the whole sequence each time it is called; only setUserId
 * checks mApp first.
 */
package com.milavan.tmsx.middleware.component.init;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.AliHaConfig;
import com.alibaba.ha.adapter.Plugin;
import com.alibaba.ha.adapter.service.tlog.TLogLevel;
import com.milavan.android.zpb.accs.ACCSService;
import com.milavan.android.zpb.initTask.helper.SecurityGuardHelper;
import com.milavan.tmsx.app.android.utils.AppUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.tmsx.middleware.utils.ProcessUtils;
import com.milavan.tmsx.middleware.utils.StageUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.meizu.cloud.pushsdk.PushManager;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.accs.utl.OrangeAdapter;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.tlog.remote.TLogSwitchService;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.uploader.portal.UploaderLogImpl;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.accs.AgooService;
import org.android.agoo.assist.AssistCallback;
import org.android.agoo.assist.AssistManager;

public class AliHaWrapper {
    private static final String TAG = "AliHaWrapper";
    /**
     * volatile lets the double-checked lock in getInstance see a fully constructed instance.
     */
    private static volatile AliHaWrapper mInstance;
    /**
     * Set by initialize, setUserId and initAccs; setUserId treats null as "startup has not run
     * yet".
     */
    private Application mApp;
    /**
     * Stays null when ACCSClient.init throws; setUserId stops early in that case.
     */
    private ACCSClient mAccsClient;
    /**
     * Last value passed to setUserId. It is read later from ACCS and Agoo callbacks, which skip it
     * when empty.
     */
    private String userId;

    /**
     * Stores the application first because initAliHa passes mApp on to initARUP.
     */
    public void initialize(Application application) {
        this.mApp = application;
        initAliHa(application);
    }

    private AliHaWrapper() {
    }

    public static AliHaWrapper getInstance() {
        if (mInstance == null) {
            synchronized (AliHaWrapper.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    mInstance = new AliHaWrapper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts the ACCS client under the tag "default", binds the app with the ttid, then chains
     * into initAgoo. On AccsException it logs and returns, leaving mAccsClient null and skipping
     * Agoo and vendor push.
     */
    private void initAccs(Application app, String ttid) {
        LogUtil.i(TAG, "initAccs   <--- start " + ProcessUtils.getCurrentProcessName(app));

        // Assigned before any early return, so initARUP(mApp) still gets the application when ACCS
        // init fails.
        this.mApp = app;

        //初始化 ACCS
        GlobalClientInfo.mContext = app;
        ForeBackManager.getManager().initialize(app);
        // Debuggable builds enable console logging for both the ACCS and network-layer loggers and
        // keep both out of TLog.
        boolean debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debug) {
            ALog.setPrintLog(true);//设置是否开启日志
            ALog.setUseTlog(false);//设置日志是否设置log2file
            anet.channel.util.ALog.setUseTlog(false);
        }
        //设置支持通道选择
        OrangeAdapter.saveConfigToSP(GlobalClientInfo.getContext(), "global_channel_enable", true);

        //设置ACCS环境
        int serverEnv = this.getAccsEnv();
        // The same env value goes to setEnvironment and to the client config below so the two
        // agree, e.g. ONLINE gives 0 for both.
        ACCSClient.setEnvironment(app, serverEnv);

        // The same current app key is read again in initAgoo and buildAliHaConfig.
        String accsSign = SecurityGuardHelper.getInstance().getCurrentAppKey();

        try {
            ACCSClient.init(app, new AccsClientConfig.Builder()
                    .setAppKey(accsSign)
                    .setConfigEnv(serverEnv)
                    .setKeepAlive(true)
                    .setTag("default")
                    .build());

            mAccsClient = ACCSClient.getAccsClient();
        } catch (AccsException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "initAccs failed, " + e.getMessage());
            return;
        }
        // The bind result arrives in AppReceiverImpl.onBindApp, which also binds any user id
        // stored earlier.
        mAccsClient.bindApp(ttid, new AppReceiverImpl());
        LogUtil.i(TAG, "initAccs   --->  end " + ProcessUtils.getCurrentProcessName(app));

        // Reached only after ACCS init succeeded, since Agoo is tied to the "default" ACCS config.
        initAgoo(app, ttid);
    }

    /**
     * Registers Agoo with the current app key and ttid, then starts AssistManager. Its callbacks
     * register each vendor push service and report the resulting token through
     * AssistManager.reportToken; failures are only logged.
     */
    private void initAgoo(Application app, String ttid) {
        LogUtil.i(TAG, "initAgoo   <---");

        // The message service is named by a string, so renaming that class means updating this
        // literal.
        TaobaoRegister.setAgooMsgReceiveService("com.milavan.tmsx.middleware.service.AgooMessageService");
        TaobaoRegister.setAccsConfigTag(app, "default");//此处AccsClientConfig的Tag与初始化ACCS的Tag一致

        //Agoo注册
        String appKey = SecurityGuardHelper.getInstance().getCurrentAppKey();

        try {
            TaobaoRegister.register(app, "default", appKey, null, ttid, new IRegister() {
                @Override
                public void onSuccess(String s) {
                    LogUtil.i(TAG, "agoo register onSuccess, deviceToken: " + s);
                    // 两者绑定发送给云端
                    if (mApp != null && !TextUtils.isEmpty(userId)) {
                        TaobaoRegister.setAlias(mApp, userId, new ICallback() {
                            @Override
                            public void onSuccess() {
                                LogUtil.i(TAG, "agoo setAlias onSuccess ");
                            }

                            @Override
                            public void onFailure(String s, String s1) {
                                LogUtil.i(TAG, "agoo setAlias onFailure " + s + "   " + s1);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(String s, String s1) {
                    LogUtil.e(TAG, "agoo register onFailure, errorCode: " + s + ", errorMsg: " + s1);
                }
            });
        } catch (AccsException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "initAgoo failed, " + e.getMessage());
        }
        AssistManager.init(app, new AssistCallback() {
            @Override
            public void onRegisterHuawei(Context context, String appId) {
                try {
                    // On ApiException the error is logged and no token is reported.
                    HmsInstanceId instance = HmsInstanceId.getInstance(context);
                    String token = instance.getToken(appId, "HCM");
                    Log.d(TAG, "onRegisterHuawei: token " + token);
                    AssistManager.reportToken(token);
                    Log.d(TAG, "onRegisterHuawei: reportToken ");
                } catch (ApiException e) {
                    Log.d(TAG, "onRegisterHuawei: " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegisterXiaomi(Context context, String id, String key) {
                MiPushClient.registerPush(context, id, key);
            }

            @Override
            public void onRegisterOppo(Context context, String appKey, String appSecret) {
                // The push SDK's debug flag follows the app's debuggable flag.
                HeytapPushManager.init(context, (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                // Only onRegister is used, to report its token; the other callbacks do nothing.
                HeytapPushManager.register(context, appKey, appSecret, new ICallBackResultService() {
                    @Override
                    public void onRegister(int i, String s) {
                        AssistManager.reportToken(s);
                    }

                    @Override
                    public void onUnRegister(int i) {

                    }

                    @Override
                    public void onSetPushTime(int i, String s) {

                    }

                    @Override
                    public void onGetPushStatus(int i, int i1) {

                    }

                    @Override
                    public void onGetNotificationStatus(int i, int i1) {

                    }
                });
            }

            @Override
            public void onRegisterVivo(Context context) {
                // Any exception from the vivo client is printed and swallowed, and no token is
                // reported.
                try {
                    PushClient.getInstance(context).initialize();
                    PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                        @Override
                        public void onStateChanged(int i) {
                            // Only state 0 leads to the registration id being reported.
                            if (i == 0)
                                AssistManager.reportToken(PushClient.getInstance(context).getRegId());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegisterFlyme(Context context, String id, String key) {
                PushManager.register(context, id, key);
            }
        });

        LogUtil.i(TAG, "initAgoo   --->");
    }

    /**
     * Binds a user to ACCS and the Agoo alias, then restarts remote logging under that user. If
     * startup never ran, it first runs initAliHa with the given application.
     */
    public void setUserId(Application application, String userId) {
        LogUtil.i(TAG, "bindUser userId: " + userId);
        if (this.mApp == null) {
            this.mApp = application;
            initAliHa(application);
        }
        // Stored before the checks. An empty id therefore clears the value that the later
        // callbacks would bind, and a valid id set while ACCS is still binding gets bound by
        // onBindApp.
        this.userId = userId;
        if (TextUtils.isEmpty(userId)) {
            LogUtil.e(TAG, "bindUser userId is invalid.");
            return;
        }

        // Null when ACCS init threw; the id stays stored but nothing else here runs.
        if (this.mAccsClient == null) {
            LogUtil.e(TAG, "bindUser accsClient is not ready.");
            return;
        }
        this.mAccsClient.bindUser(userId, true);
        TaobaoRegister.setAlias(mApp, userId, new ICallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "agoo setAlias onSuccess ");
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.i(TAG, "agoo setAlias onFailure " + s + "   " + s1);
            }
        });

        // 远程调试
        AliHaAdapter.getInstance().removePugin(Plugin.tlog);
        AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log");
        AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug");

        AliHaAdapter.getInstance().updateUserNick(userId);
        String ttid = AppUtil.getTtid();
        // The tlog plugin removed above is started again with a config whose userNick is this id.
        AliHaConfig aliHaConfig = buildAliHaConfig(mApp, ttid, userId);
        AliHaAdapter.getInstance().startWithPlugin(aliHaConfig, Plugin.tlog);
        AliHaAdapter.getInstance().openDebug(true);
        AliHaAdapter.getInstance().tLogService.updateLogLevel(TLogLevel.VERBOSE);
        TLogSwitchService.init(this.mApp);
    }

    /**
     * 根据当前阶段返回ACCS环境：0 线上，1 预发，2 测试
     */
    private int getAccsEnv() {
        // Any stage other than ONLINE and PREPARE falls to the default value 2.
        switch (StageUtil.getStage()) {
            case ONLINE:
                return 0;
            case PREPARE:
                return 1;
            default:
                return 2;
        }
    }

    /**
     * Sets the uploader's context and registers one app key per environment. It then installs a
     * dependency whose environment comes from the current stage, with TLog output off.
     */
    private void initARUP(Application application) {
        UploaderGlobal.setContext(application.getApplicationContext());

        // 配置上传环境：0 线上，1 预发，2 测试
        int env = StageUtil.Stage.ONLINE == StageUtil.getStage() ?
                0 : StageUtil.Stage.PREPARE == StageUtil.getStage() ? 1 : 2;
        SecurityGuardHelper instance = SecurityGuardHelper.getInstance();
        String onlineAppKey = instance.getAppKey(0);
        String preAppKey = instance.getAppKey(1);
        String testAppKey = instance.getAppKey(2);

        // Keys go under indexes 0, 1 and 2, the same numbers env takes; in PREPARE, env 1 pairs
        // with preAppKey.
        UploaderGlobal.putElement(0, onlineAppKey);
        UploaderGlobal.putElement(1, preAppKey);
        UploaderGlobal.putElement(2, testAppKey);

        UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(application.getApplicationContext());
        environment.setEnvironment(env);

        UploaderLogImpl log = new UploaderLogImpl();
        log.setEnableTLog(false);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(application.getApplicationContext(), environment, log, null));
    }

    /**
     * Runs the startup in a fixed order and logs the elapsed milliseconds. Crash reporting starts
     * only in the main process. The tlog plugin starts in the main process or whenever debug mode
     * is on, so a debug secondary process gets remote logging without crash reporting.
     */
    private void initAliHa(Application application) {
        long start = System.currentTimeMillis();
        LogUtil.d(TAG, "initAliHa start");
        String ttid = AppUtil.getTtid();
        // userNick is null here; setUserId later builds a new config carrying the user id.
        AliHaConfig aliHaConfig = buildAliHaConfig(application, ttid, null);
        if (ProcessUtils.isMainProcess(application)){
            AliHaAdapter.getInstance().startWithPlugin(aliHaConfig, Plugin.crashreporter);
        }
        initAccs(application, ttid);
        // mApp was set by the caller and again in initAccs, so it is the application passed in.
        initARUP(mApp);
        if (com.milavan.tmsx.middleware.utils.AppUtil.isDebugMode() || ProcessUtils.isMainProcess(application)) {
            // 远程调试
            AliHaAdapter.getInstance().tLogService.changeRemoteDebugOssBucket("motu-debug-log");
            AliHaAdapter.getInstance().tLogService.changeAccsServiceId("ha-remote-debug");

            AliHaAdapter.getInstance().startWithPlugin(aliHaConfig, Plugin.tlog);
            AliHaAdapter.getInstance().openDebug(true);
            AliHaAdapter.getInstance().tLogService.updateLogLevel(TLogLevel.VERBOSE);
            TLogSwitchService.init(this.mApp);
        }

        long end = System.currentTimeMillis();
        long spend = end - start;
        LogUtil.d(TAG, "initAliHa end " + spend);
    }

    /**
     * Fills the config from the current app key, the ttid as channel and the version name, and
     * uses the application as both application and context. userNick may be null.
     */
    private AliHaConfig buildAliHaConfig(Application app, String ttid, String userNick){
        AliHaConfig config = new AliHaConfig();
        config.isAliyunos = com.milavan.tmsx.middleware.utils.AppUtil.isAliyunOsSystem();
        config.appKey = SecurityGuardHelper.getInstance().getCurrentAppKey();
        config.userNick = userNick;
        config.channel = ttid;
        config.appVersion = com.milavan.tmsx.middleware.utils.AppUtil.getVersionName(app);
        config.application = app;
        config.context = app;
        return config;
    }

    /**
     * Handles ACCS app-level callbacks and tells ACCS which service class handles each service id:
     * four Agoo ids map to AgooService and "yima" maps to ACCSService.
     */
    private class AppReceiverImpl implements IAppReceiver {

        private Map<String, String> mServiceMap;

        private AppReceiverImpl() {
            mServiceMap = new HashMap<>();
            mServiceMap.put("agooSend", AgooService.class.getName());
            mServiceMap.put("agooAck", AgooService.class.getName());
            mServiceMap.put("agooSendForPop", AgooService.class.getName());
            mServiceMap.put("agooTokenReport", AgooService.class.getName());
            mServiceMap.put("yima", ACCSService.class.getName());
        }

        @Override
        public void onBindApp(int i) {
            // On 200 the stored user id, if any, is bound again, so a user set before or during
            // the app bind ends up bound.
            if (200 == i) {
                LogUtil.i(TAG, "accs bindApp success");
                // when user id is already set by user
                if (!TextUtils.isEmpty(userId)) {
                    mAccsClient.bindUser(userId, true);
                }
            } else {
                LogUtil.e(TAG, "accs bindApp failed, errorCode: " + i);
            }
        }

        @Override
        public void onUnbindApp(int i) {
            LogUtil.i(TAG, "accs onUnbindApp, errorCode: " + i);
        }

        @Override
        public void onBindUser(String s, int i) {
            if (200 == i) {
                LogUtil.i(TAG, "accs bindUser success, id:" + s);
            } else {
                LogUtil.e(TAG, "accs bindUser failed, id:" + s + " errorCode: " + i);
            }
        }

        @Override
        public void onUnbindUser(int i) {
            LogUtil.i(TAG, "accs onUnbindUser, errorCode: " + i);
        }

        @Override
        public void onSendData(String s, int i) {
            LogUtil.i(TAG, "accs onSendData, dataId: " + s + ", errorCode: " + i);
        }

        @Override
        public void onData(String s, String s1, byte[] bytes) {
            // The payload bytes are not read; only the two ids are logged.
            LogUtil.i(TAG, "accs onData, userId: " + s + ", dataId: " + s1);
        }

        @Override
        public String getService(String s) {
            // Unknown ids give null from the map, which is returned as an empty string; "agooAck",
            // for example, returns AgooService's class name.
            String service = mServiceMap.get(s);
            LogUtil.i(TAG, "getService, serviceId: " + s + ", service: " + service);
            if (!TextUtils.isEmpty(service)) {
                return service;
            }
            return "";
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the internal map itself, not a copy, so callers see the live entries.
            return mServiceMap;
        }
    }
}
