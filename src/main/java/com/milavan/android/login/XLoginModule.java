/*
 * Connects the app to the login SDK and passes its results on to registered listeners. onCreate
 * stores the Application, registers for the SDK's account broadcasts and for an in-app logout
 * request, then sets up the SDK with its environment, UI style, one-key login config and optional
 * account history. login() starts the SDK flow. Its callback stores the session id, notifies
 * listeners, then requests user info, whose callback caches that info as JSON in SPUtils and
 * notifies them again. Logout and account deletion restart SplashActivity in a fresh task, but
 * only in the main process, and both need onCreate to have set mApp first.
 */
package com.milavan.android.login;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.fastjson.JSON;
import com.milavan.android.login.activity.LoginMonitor;
import com.milavan.android.login.activity.SplashActivity;
import com.milavan.android.login.fragment.CNUserLoginFragment;
import com.milavan.android.login.fragment.CNUserMobileLoginFragment;
import com.milavan.android.login.fragment.CnOneKeyLoginFragment;
import com.milavan.tmsx.middleware.utils.ProcessUtils;
import com.milavan.cnloginsdk.CNLoginManager;
import com.milavan.cnloginsdk.CNLoginSDK;
import com.milavan.cnloginsdk.broadcast.CNLoginAction;
import com.milavan.cnloginsdk.broadcast.CNLoginBroadcastHelper;
import com.milavan.cnloginsdk.config.CNAppProider;
import com.milavan.cnloginsdk.config.CNEvnEnum;
import com.milavan.cnloginsdk.config.CNLoginSytle;
import com.milavan.cnloginsdk.config.CNSDKConfig;
import com.milavan.cnloginsdk.config.CNSessionManager;
import com.milavan.cnloginsdk.config.CnmOneKeyLoginConfig;
import com.milavan.cnloginsdk.network.callback.CNCommonCallBack;
import com.milavan.cnloginsdk.network.callback.CnLoginCallback;
import com.milavan.cnloginsdk.network.callback.CnLogoutCallback;
import com.milavan.cnloginsdk.network.responseData.CnUserInfo;
import com.milavan.cnloginsdk.ui.activity.WebViewActivity;
import com.milavan.middleware.common.config.Config;
import com.milavan.middleware.common.utils.SPUtils;
import com.milavan.ntms.app.login.R;
import com.milavan.umbra.UmbraApplication;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;
import com.milavan.wireless.hybridx.framework.util.LogUtil;
import com.milavan.wireless.hybridx.framework.util.ThreadUtil;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.mtop.intf.Mtop;

/**
 * Used as a process-wide singleton; no field is set until onCreate runs.
 */
public class XLoginModule {
    private static final String TAG = "TmsxApp.XLoginModule";

    private Application mApp;

    /**
     * Static so isOnline() and logoff() can read it without an instance; it stays ONLINE until
     * initCNLogin overwrites it with the environment mapped from the build env.
     */
    private static CNEvnEnum ACCOUNT_ENV = CNEvnEnum.ONLINE;// 账号环境

    /**
     * Keys into the security store's extra data; initOneKeyLogin reads the debug key when the app
     * is debuggable and this key otherwise.
     */
    private static final String ONE_CLICK_LOGIN = "one_click_login";// 一键登录配置信息
    private static final String ONE_CLICK_LOGIN_DEBUG = "one_click_login_debug";

    /**
     * SPUtils key holding the last fetched user info as JSON; a successful logout clears it, a
     * failed one leaves it.
     */
    public static String CACHE_USER_INFO = "cache_user_info";// cache user info

    private static XLoginModule mInstance;

    // 缓存用户信息
    private CnUserInfo mCnUserInfo;
    /**
     * Session id from the last successful login; it is taken from CNLoginManager.getCnSid() when
     * the callback hands back an empty value.
     */
    private String mSessionId;
    public static boolean isOnline() {
        return ACCOUNT_ENV == CNEvnEnum.ONLINE;
    }

    /**
     * Each callback runs on the thread that delivers the SDK result, while the mListeners lock is
     * held. A listener must not register or unregister from inside a callback, because changing
     * the HashMap during iteration throws ConcurrentModificationException.
     */
    public interface XLoginListener {
        void onPreInit();

        void onLogin(boolean success, int errorCode, String errorInfo);

        void onLogout(boolean success);

        void onGetAccountInfo(boolean success, CnUserInfo info);

    }

    /**
     * Keyed by a caller-chosen string, so registering the same key again replaces the earlier
     * listener. Every read and write synchronizes on the map itself.
     */
    private final HashMap<String, XLoginListener> mListeners = new HashMap<>();

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static XLoginModule getInstance() {
        if (mInstance == null) {
            mInstance = new XLoginModule();
        }
        return mInstance;
    }

    private XLoginModule() {

    }

    public void registerListener(String key, XLoginListener listener) {
        synchronized (mListeners) {
            mListeners.put(key, listener);
        }
    }

    public void unregisterListener(String key) {
        synchronized (mListeners) {
            mListeners.remove(key);
        }
    }

    /**
     * Receives the SDK's login state broadcasts and acts only on CN_ACCOUNT_DELETE; every other
     * action is just logged.
     */
    private BroadcastReceiver mCNLoginStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            CNLoginAction cnLoginAction = null;
            if (intent != null) {
                try {
                    // An action with no matching enum constant throws IllegalArgumentException,
                    // and a null action throws NullPointerException. Both are caught, which leaves
                    // cnLoginAction null so the receiver returns early.
                    cnLoginAction = CNLoginAction.valueOf(intent.getAction());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.log("CNLoginBroadcastReceiver (cnLoginAction) = " + cnLoginAction);

            if (cnLoginAction == null) {
                return;
            }

            if (cnLoginAction == CNLoginAction.CN_ACCOUNT_DELETE) {
                Toast.makeText(ContextUtil.getContext(), "账号已注销", Toast.LENGTH_SHORT).show();
                onLogoffFinish();
            }
        }
    };

    /**
     * Turns the in-app logout request into an SDK logout; mCNLogoutResultCallback then notifies
     * listeners and restarts the splash screen.
     */
    private BroadcastReceiver mLogOutRequestReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.milavan.ntms.app.common.login.out".equals(intent.getAction())) {
                Log.d(TAG, "recv logout request");
                CNLoginManager.logout(mCNLogoutResultCallback);
            }
        }
    };


    private final CnLoginCallback<String> mCNLoginResultCallback = new CnLoginCallback<String>() {
        @Override
        public void onSuccess(String SessionId) {
            // 登录成功, 获取cnsid
            Log.e(TAG, "cnLogin callback onSuccess (session empty) = " + TextUtils.isEmpty(SessionId));
            LoginMonitor.monitor("cnLogin", "cnLogin callback onSuccess (session empty) = "
                    + TextUtils.isEmpty(SessionId));
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the SDK's
            // stored sid.
            if (TextUtils.isEmpty(SessionId)) {
                mSessionId = CNLoginManager.getCnSid();
            } else {
                mSessionId = SessionId;
            }
            // On success the session id is passed in the errorInfo slot with errorCode 0.
            notifyLoginResult(true, 0, mSessionId);
            // User info is requested only after listeners are notified, so they receive onLogin
            // for this login before onGetAccountInfo.
            CNLoginManager.asyncCnUserInfo(mApp, mCNUserInfoCallback);
            Log.e(TAG, "cnLogin callback onSuccess end");
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            // 登录失败
            LoginMonitor.monitor("cnLogin", "cnLogin callback onFailure (code,msg) = " + errorCode
                    + "," + msg);
            Log.e(TAG, "cnLogin callback onFailure (code,msg) = " + errorCode + "," + msg);

            notifyLoginResult(false, errorCode, msg);
            Log.e(TAG, "cnLogin callback onFailure end");
        }
    };

    private final CNCommonCallBack mCNUserInfoCallback = new CNCommonCallBack<CnUserInfo>() {

        @Override
        public void onSuccess(CnUserInfo cnUserInfo) {
            // A null result is still reported as success, but the cached JSON is left as it was.
            mCnUserInfo = cnUserInfo;
            if (mCnUserInfo != null) {
                SPUtils.instance().putString(CACHE_USER_INFO, JSON.toJSONString(mCnUserInfo));
            }
            notifyGetCnUserInfoResult(true, cnUserInfo);
        }

        @Override
        public void onFailure(int code, String msg) {
            Log.d(TAG, "get cnUserInfo failed, code: " + code + " msg: " + msg);
            notifyGetCnUserInfoResult(false, null);
        }

    };

    /**
     * Both outcomes notify listeners before navigating; only success clears the cached user info.
     */
    private CnLogoutCallback mCNLogoutResultCallback = new CnLogoutCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            Log.d(TAG, "logout ok");
            notifyLogoutResult(true);
            onLogoutFinish();
            SPUtils.instance().clearKey(CACHE_USER_INFO);
        }

        @Override
        public void onFailure(int i, String s) {
            Log.d(TAG, "logout failed, code: " + i + " msg: " + s);
            notifyLogoutResult(false);
            onLogoutFinish();
        }
    };

    public void login() {
        CNLoginManager.login(mApp, mCNLoginResultCallback);
    }

    /**
     * Uses the "userinfo" preferences file, the same one onCreate reads show_history from.
     * commit() writes synchronously, so the default is on disk before the SDK is set up.
     */
    private void initLoginMode() {
        // 如果是第一次进入 则直接 设置为 短信登录
        SharedPreferences sharedPreferences = mApp.getSharedPreferences(
                "userinfo", Context.MODE_PRIVATE);
        String userName = sharedPreferences.getString("login_type", "");
        Log.d(TAG, "loginType: " + userName);
        if (TextUtils.isEmpty(userName)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("login_type", "smsLogin");
            editor.commit();
        }
    }

    private void initLoginUIStyle() {
        // 设置个性化样式
        CNLoginSytle config = new CNLoginSytle();
        // ARGB opaque white.
        config.setUpperContainerBackground(0xffffffff);// 设置登录页面背景色
        config.setLogo(R.drawable.cnloginsdk_logo_milavan);// 设置logo
        config.setDefaultAvaterDrawable(R.drawable.cnloginsdk_logo_milavan);
        CNSDKConfig.setCNLoginSytle(config);

        //设置全自定义扩展
        LoginApprearanceExtensions extensions = new LoginApprearanceExtensions() {
            @Override
            public boolean needLoginBackButton() {
                // Hides the back button on the login pages.
                return false;//false登陆页没有返回按钮，true会有个返回按钮
            }
        };
        //短信登录页面
        extensions.setFullyCustomizeMobileLoginFragment(CNUserMobileLoginFragment.class);
        //密码登录页面
        extensions.setFullyCustomizeLoginFragment(CNUserLoginFragment.class);
        //一键登录页面
        extensions.setFullyCustomizedOneKeyLoginFragment(CnOneKeyLoginFragment.class);
        CNSDKConfig.setLoginAppreanceExtions(extensions);
    }

    /**
     * Order matters: the environment and preferences are set first, then the style, logging,
     * environment and one-key config, all before initSDK, and the session cache is initialized
     * last.
     */
    private void initCNLogin(Application context, String appkey, String ttid,
                             CNEvnEnum cnEvn, boolean isShowHistory) {
        LoginMonitor.monitor("cnLogin", "cnLogin init begin (context,env,mainThread) = "
                + context + "," + cnEvn + "," + ThreadUtil.isMainThread());

        ACCOUNT_ENV = cnEvn;
        // 如果是第一次进入 则直接 设置为 短信登录
        initLoginMode();
        // 设置个性化样式
        initLoginUIStyle();
        // App版本号
        String appVersion = UmbraApplication.getInstance().getVersionName();

        // 是否开启Debug日志
        boolean isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        // 设置 AppKey 索引
        CNLoginSDK.getInstance(context).setAppKeyIndex(0, 1, 2);
        if (isDebug) {
            // 开启开发版Log,获取ILoginReporter
            CNLoginSDK.getInstance(context).turnOnLog();
            PhoneNumberAuthHelper.getInstance(context).getReporter().setLoggerEnable(true);
        }

        // 设置环境
        CNLoginSDK.getInstance(context).setEnvironment(cnEvn);
        initOneKeyLogin(context);

        // 是否显示历史账号
        if (isShowHistory) {
            CNAppProider appProvider = new CNAppProider();
            // When history is enabled, the login page keeps at most three past accounts.
            appProvider.setMaxHistoryAccount(3);
            CNLoginSDK.getInstance(context).initSDK(ttid, appVersion, appProvider);
        } else {
            CNLoginSDK.getInstance(context).initSDK(ttid, appVersion);
        }

        // 初始化缓存
        CNSessionManager.getInstance().init(context);
        LoginMonitor.monitor("cnLogin", "cnLogin init end");
    }

    public void onCreate(Application context, String xxtdid) {
        Log.d(TAG, "onCreate");

        mApp = context;
        // Registered before the SDK is initialized, so account broadcasts sent during init are not
        // lost.
        CNLoginBroadcastHelper.registerLoginReceiver(context, mCNLoginStateReceiver); // 注册广播接收器

        // init cnLogin sdk
        int buildEnv = Config.getBuildEnv();

        SharedPreferences sharedPreferences = mApp.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        boolean isShowHistory = sharedPreferences.getBoolean("show_history", false);

        // The environment comes from Config.getBuildEnv() through mappingCNEnv, and the
        // show_history flag defaults to false.
        initCNLogin(context, xxtdid, Config.getTtid(), mappingCNEnv(buildEnv), isShowHistory);

        IntentFilter logOutFilter = new IntentFilter("com.milavan.ntms.app.common.login.out");
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mLogOutRequestReceiver, logOutFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mLogOutRequestReceiver, logOutFilter);
        }
    }

    /**
     * Maps build env codes to SDK environments: 0 gives ONLINE, 1 gives PREPARE, and 2 or any
     * other value, for example 5, gives DAILY.
     */
    private static CNEvnEnum mappingCNEnv(int env) {
        CNEvnEnum cnEvn = CNEvnEnum.DAILY;
        switch (env) {
            case 2:
                cnEvn = CNEvnEnum.DAILY;
                break;
            case 1:
                cnEvn = CNEvnEnum.PREPARE;
                break;
            case 0:
                cnEvn = CNEvnEnum.ONLINE;
                break;
            default:
                break;
        }
        return cnEvn;
    }

    /**
     * Scans the running processes for this pid and returns its name, or null if the list has no
     * matching entry.
     */
    public String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Does nothing outside the main process, so only one splash screen is launched. NEW_TASK is
     * needed to start an activity from the Application context, and with CLEAR_TASK it drops the
     * existing back stack.
     */
    private void onLogoutFinish() {
        Log.d(TAG, "onLogoutFinish: "
                + ProcessUtils.getCurrentProcessName(mApp));

        if (!ProcessUtils.isMainProcess(mApp)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(mApp, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mApp.startActivity(intent);
    }

    /**
     * Runs after an account deletion broadcast and takes the same main-process-only route back to
     * the splash screen.
     */
    private void onLogoffFinish() {
        if (!ProcessUtils.isMainProcess(mApp)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mApp, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mApp.startActivity(intent);
    }

    /**
     * Public trigger for onPreInit; nothing in this class calls it, so callers decide when it
     * fires.
     */
    public void notifyInitResult() {
        synchronized (mListeners) {
            for (Entry<String, XLoginListener> entry : mListeners.entrySet()) {
                XLoginListener listener = entry.getValue();
                if (listener != null) {
                    listener.onPreInit();
                }
            }
        }
    }

    private void notifyLoginResult(boolean success, int errorCode, String errorInfo) {
        synchronized (mListeners) {
            for (Entry<String, XLoginListener> entry : mListeners.entrySet()) {
                XLoginListener listener = entry.getValue();
                if (listener != null) {
                    listener.onLogin(success, errorCode, errorInfo);
                }
            }
        }
    }

    private void notifyGetCnUserInfoResult(boolean succes, CnUserInfo cnUserInfo) {
        synchronized (mListeners) {
            for (Entry<String, XLoginListener> entry : mListeners.entrySet()) {
                XLoginListener listener = entry.getValue();
                if (listener != null) {
                    listener.onGetAccountInfo(succes, cnUserInfo);
                }
            }
        }
    }

    private void notifyLogoutResult(boolean success) {
        synchronized (mListeners) {
            for (Entry<String, XLoginListener> entry : mListeners.entrySet()) {
                XLoginListener listener = entry.getValue();
                if (listener != null) {
                    listener.onLogout(success);
                }
            }
        }
    }

    /**
     * PREPARE and DAILY open the pre-release deletion page, and ONLINE opens the production one.
     * It reads ACCOUNT_ENV, so before initCNLogin runs it always opens the production page.
     */
    public static void logoff() {
        //注销账号
        String url = "https://i.account.example/delete/accountDelete.htm";
        if (ACCOUNT_ENV == CNEvnEnum.PREPARE || ACCOUNT_ENV == CNEvnEnum.DAILY) {
            url = "https://pre-i.account.example/delete/accountDelete.htm";
        }
        WebViewActivity.openUrl(ContextUtil.getContext(), url, "注销");
    }

    /**
     * Returns "" when the security store component is unavailable, and otherwise whatever
     * getExtraData returns for the key.
     */
    private String get(Context context, String key) {
        String value = "";
        IStaticDataStoreComponent staticDataStore = SecurityGuardManager
                .getInstance(context).getStaticDataStoreComp();
        if (staticDataStore != null) {
            value = staticDataStore.getExtraData(key);
        }
        return value;
    }

    /**
     * Reads the store through ContextUtil's context but checks the debug flag on the passed
     * context. If the store is unavailable, the one-key config is never set.
     */
    private void initOneKeyLogin(Context context) {
        String oneKeyLoginConfig = null;
        IStaticDataStoreComponent staticDataStore = SecurityGuardManager
                .getInstance(ContextUtil.getContext()).getStaticDataStoreComp();
        if (staticDataStore != null) {
            boolean isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (isDebug) {
                oneKeyLoginConfig = staticDataStore.getExtraData(ONE_CLICK_LOGIN_DEBUG);
            } else {
                oneKeyLoginConfig = staticDataStore.getExtraData(ONE_CLICK_LOGIN);
            }
            CnmOneKeyLoginConfig.getInstant().setOneKeyLoginInfo(oneKeyLoginConfig);
        }
    }

    /**
     * Reads Mtop's private static instanceMap through reflection. Any failure, such as a missing
     * field or denied access, prints the trace and returns null. The cast is unchecked.
     */
    private static Map<String, Mtop> reflectMtopInstanceMap() {
        Map<String, Mtop> instanceMap = null;
        try {
            Field f = Mtop.class.getDeclaredField("instanceMap");
            f.setAccessible(true);
            instanceMap = (Map<String, Mtop>) f.get(null);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return instanceMap;

    }
}
