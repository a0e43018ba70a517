// Stand-in for the security SDK: its store returns only values a run or test gives as system properties, it makes up none.
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

/**
 * App key number N is the system property "securityguard.appkey.N", extra value K is
 * "securityguard.extra.K"; whatever is not given is null.
 */
public class SecurityGuardManager {

    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    /**
     * initialize ignores the context and always returns 0 at once; the security SDK does its
     * set-up work in this call.
     */
    private static final IInitializeComponent INITIALIZER = new IInitializeComponent() {
        @Override
        public int initialize(Context context) {
            return 0;
        }
    };

    private final IStaticDataStoreComponent staticDataStore = new IStaticDataStoreComponent() {
        @Override
        public String getAppKeyByIndex(int index) {
            return System.getProperty("securityguard.appkey." + index);
        }

        @Override
        public String getExtraData(String key) {
            return key == null ? null : System.getProperty("securityguard.extra." + key);
        }
    };

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public static IInitializeComponent getInitializer() {
        return INITIALIZER;
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return staticDataStore;
    }
}
