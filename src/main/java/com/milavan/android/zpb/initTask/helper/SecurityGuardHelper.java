/*
 * Wraps the security guard SDK as a lazily created singleton. The initialize method starts the SDK
 * and reads the three environment app keys once. After that, lookups by index or by current stage
 * return the cached keys, and extra data is read from the store on demand.
 */
package com.milavan.android.zpb.initTask.helper;

import android.app.Application;

import com.milavan.tmsx.middleware.utils.StageUtil;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardHelper {

    /**
     * Indexes 0, 1 and 2 select the online, pre-release and daily keys in the store.
     */
    public static final int KEY_INDEX_ONLINE = 0;
    public static final int KEY_INDEX_PRE_ONLINE = 1;
    public static final int KEY_INDEX_DAILY = 2;
    private static final String TAG = "SecurityGuardWrapper";
    private static SecurityGuardHelper mInstance = null;
    private Application mApp;
    private String mAppKeyOnline;
    private String mAppKeyPre;
    private String mAppKeyDaily;
    private IStaticDataStoreComponent mDataStore;

    /**
     * Synchronized so that only one instance is built; later calls, even with another Application,
     * keep the first instance.
     */
    public synchronized static void initialize(Application application) {
        if(null == mInstance) {
            mInstance = new SecurityGuardHelper(application);
        }
    }

    /**
     * Returns null until initialize has run.
     */
    public static SecurityGuardHelper getInstance() {
        return mInstance;
    }

    /**
     * The SDK must be initialized before the static data store is fetched; the three keys are then
     * read here once and cached.
     */
    private SecurityGuardHelper(Application application) {

        SecurityGuardManager.getInitializer().initialize(application.getApplicationContext());
        mDataStore = SecurityGuardManager.getInstance(application.getApplicationContext()).getStaticDataStoreComp();
        mAppKeyOnline = mDataStore.getAppKeyByIndex(KEY_INDEX_ONLINE);
        mAppKeyPre = mDataStore.getAppKeyByIndex(KEY_INDEX_PRE_ONLINE);
        mAppKeyDaily = mDataStore.getAppKeyByIndex(KEY_INDEX_DAILY);
        mApp = application;
    }

    /**
     * Takes one of the KEY_INDEX constants; any other value, for example 3, returns null.
     */
    public String getAppKey(int keyType) {
        switch (keyType) {
            case KEY_INDEX_DAILY:
                return mAppKeyDaily;
            case KEY_INDEX_PRE_ONLINE:
                return mAppKeyPre;
            case KEY_INDEX_ONLINE:
                return mAppKeyOnline;
            default:
                break;
        }

        return null;
    }

    public String getCurrentAppKey(){
        switch (StageUtil.getStage()) {
            case ONLINE:
                return mAppKeyOnline;
            case PREPARE:
                return mAppKeyPre;
            case DAILY:
                return mAppKeyDaily;
            default:
                return null;
        }
    }

    /**
     *
     * @return 如果返回-1 那么当前的appkey是错误的
     */
    public int getCurrentAppKeyIndex(){
        switch (StageUtil.getStage()) {
            case ONLINE:
                return KEY_INDEX_ONLINE;
            case PREPARE:
                return KEY_INDEX_PRE_ONLINE;
            case DAILY:
                return KEY_INDEX_DAILY;
            default:
                return -1;
        }
    }

    public String getExtraData(String key) {
        return mDataStore.getExtraData(key);
    }
}
