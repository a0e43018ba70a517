/*
 * Process-wide SDK facade that copies its context, environment, channel and signing helper from
 * the service registered as "ConfigService" in ServiceContainer, and looks up the account service
 * by class. The constructor runs init, so that registration must exist before the first instance()
 * call; otherwise context, accountService and blackBoxes stay null and the environment and channel
 * keep their defaults. Navigation goes through checkAndNavigate, which starts a route only for a
 * logged-in user. The class also keeps a synchronized list of activities for finishing them all at
 * once, caches config data parsed from preferences, and reports version and server-time values.
 */
package com.milavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.bgx.bgxcommon.IBlackBoxes;
import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.common.base.RequestManager;
import com.milavan.sdk.cycommon.util.PreferencesUtils;
import com.milavan.sdk.common.weex.base.PerfTimes;
import com.milavan.sdk.router.Routers;
import com.milavan.sdk.service.ServiceContainer;
import com.milavan.sdk.user.entity.ConfigData;
import com.milavan.wireless.common.service.account.IAccountService;

import java.util.ArrayList;
import java.util.TreeMap;

public class CourierSDK extends CNCourierSDK {

    public static final String KEY_MSG_KICK = "push_msg_kick";
    public static final String KEY_USER_NICK = "key_user_nick";

    /**
     * Created by the first instance() call; the constructor is public too, and each object it
     * builds runs its own init.
     */
    private static CourierSDK instance;

    /**
     * Defaults that stay in place when init finds no config service.
     */
    private SDKEnv sdkEnv = SDKEnv.ONLINE;
    private String channel = "DEFAULT_CHANNEL";
    private ConfigData configData = null;

    private boolean isCourierAPP = true;
    /**
     * Also returned by getAppVersion when the package lookup fails.
     */
    private String sdkVersion = "7.10.0";

    public static CourierSDK instance() {
        if (instance == null) {
            instance = new CourierSDK();
        }
        return instance;
    }

    /**
     * Route key that navigateToTakingOrder hands to checkAndNavigate.
     */
    private String homeUrlKey = "wb_home";

    public String getHomeUrlKey() {
        return homeUrlKey;
    }

    private Context context;
    private IAccountService accountService;
    private IBlackBoxes blackBoxes;

    public CourierSDK() {
        init();
    }

    private void init() {
        final AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        // An early return leaves context, blackBoxes and accountService null, so the methods that
        // dereference them need the config service to have been present at construction.
        if (configService == null) {
            return;
        }

        context = configService.context;
        sdkEnv = configService.evn;
        blackBoxes = configService.blackBoxes;
        channel = configService.channel;
        accountService = ServiceContainer.getInstance().getService(IAccountService.class);
    }

    @Override
    public void navigateToTakingOrder(Activity activity) {
        checkAndNavigate(activity, homeUrlKey);
    }

    @Override
    public void navigateToPage(Activity activity, String pageUrl) {
        checkAndNavigate(activity, pageUrl);
    }

    /**
     * Routers.startIfInitialised runs only when isLogin() is true. routerStart is stamped after
     * that check whether or not a route was started, so PerfTimes measures from this call.
     */
    public void checkAndNavigate(Activity activity, String pageUrl) {
        boolean isHasEnterpriseUser = accountService().isHasEnterpriseUser();
        if (isHasEnterpriseUser) {
            if (this.isLogin()) {
                Routers.startIfInitialised(activity, pageUrl);
            }
        } else {
            if (this.isLogin()) {
                Routers.startIfInitialised(activity, pageUrl);
            }
        }
        PerfTimes.instance.routerStart = System.currentTimeMillis();
    }

    @Override
    public boolean isLogin() {
        return accountService.isLogin();
    }

    public IAccountService accountService() {
        return accountService;
    }

    /**
     * The preferences file is named after the app's package name and opened in private mode.
     */
    public SharedPreferences preferences() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public RequestQueue requestQueue() {
        return RequestManager.getRequestQueue();
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Init completion is reported as the account service's login state.
     */
    public boolean hasInitFinished() {
        return accountService().isLogin();
    }

    /**
     * Caches the first result. Later changes to the "config_data" preference are not seen here,
     * while readLocalConfigData reads them again on every call.
     */
    public ConfigData getConfigData() {
        if (configData == null) {
            configData = readLocalConfigData();
        }
        return configData;
    }

    /**
     * Never returns null. An empty preference skips parsing, and a parse failure prints its stack
     * trace; both cases fall back to a new default ConfigData.
     */
    public ConfigData readLocalConfigData() {
        ConfigData configData = null;
        String configDataStr = PreferencesUtils.getString("config_data", "");

        if (!TextUtils.isEmpty(configDataStr)) {
            try {
                configData = JSON.parseObject(configDataStr, ConfigData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (configData == null) {
            configData = new ConfigData();
        }

        return configData;
    }

    /**
     * TreeMap keeps its keys sorted, so sign receives the parameters in key order. The app key is
     * read from the config service on each call, while blackBoxes is the one captured by init.
     * Returns null when the config service is gone.
     */
    public String getSignByParams(TreeMap<String, String> map) {
        final AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (configService == null) {
            return null;
        }
        String appKey = configService.appKey;
        return blackBoxes.sign(appKey, map);
    }

    public boolean isCourierAPP() {
        return isCourierAPP;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * The package's versionName replaces the default. If getPackageInfo throws, the sdkVersion
     * value "7.10.0" is returned instead.
     */
    public String getAppVersion() {
        String versionName = sdkVersion;

        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return versionName;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Logs the environment on every call.
     */
    public SDKEnv getSdkEnv() {
        Log.i(TAG, "SDK ---------> sdkEnv:" + sdkEnv);
        return sdkEnv;
    }

    /**
     * Every access goes through synchronized methods, so pushes, pops and the finish-all loop do
     * not interleave.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();

    public synchronized void activityPush(Activity activity) {
        activityList.add(activity);
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so an activity pushed twice needs
     * two pops.
     */
    public synchronized void activityPop(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Calls finish() on each tracked activity in push order, then empties the list, so later pops
     * for those activities find nothing to remove.
     */
    public synchronized void finishActivityAll() {
        for (Activity activity: activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * Local clock plus deviation. For example, a local time of 1,000,000 ms with a deviation of
     * 5,000 gives 1,005,000. With the default deviation of 0 the result equals
     * System.currentTimeMillis().
     */
    public long getServerTimeMillis() {
        return System.currentTimeMillis() + CourierSDK.instance().getDeviation();
    }

    private long deviation;

    public long getDeviation() {
        return deviation;
    }

    public IBlackBoxes getBlackBoxes() {
        return blackBoxes;
    }


    /**
     * Holds whatever setCurrentTopActivity last stored, or null before the first call.
     */
    private Activity currentTopActivity;

    /**
     * 取当前显示的顶层Activity
     */
    public Activity getCurrentTopActivity() {
        return currentTopActivity;

    }

    public void setCurrentTopActivity(Activity currentTopActivity) {
        this.currentTopActivity = currentTopActivity;
    }
    private static final String TAG = "CourierSDK";

    /**
     * Reads the config service on each call instead of the cached context field, so it reflects
     * the current registration and returns null without one.
     */
    public Context getApplicationContext() {
        final AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            return configService.context;
        } else {
            return null;
        }

    }

    /**
     * Returns false when no config service is registered.
     */
    public boolean isDebug() {
        final AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");

        if (configService != null) {
            return configService.debug;
        } else {
            return false;
        }
    }

    public Application getApplication() {
        final AbsConfig configService = (AbsConfig) ServiceContainer.getInstance().getService("ConfigService");
        if (configService != null) {
            return configService.application;
        } else {
            return null;
        }
    }

}
