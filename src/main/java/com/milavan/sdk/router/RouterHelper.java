/*
 * A process-wide singleton that looks up page keys in the config centre's router group, using the
 * Application stored by init. Before init, or for an empty key, every lookup returns an empty
 * string, so callers must test for empty rather than null.
 */
package com.milavan.sdk.router;

import android.app.Application;
import android.text.TextUtils;

import com.milavan.bgx.bgxcommon.SDKEnv;
import com.milavan.sdk.config.center.ConfigCenter;
import com.milavan.sdk.config.center.ConfigModel;

/**
 * Resolves the SDK's page keys (e.g. "wb_home") to page addresses through the route table of the
 * config centre (group "router": key to page_url).
 */
public class RouterHelper {

    static final String ROUTER_GROUP = "router";

    private static final RouterHelper sInstance = new RouterHelper();

    private Application mApplication;

    public static RouterHelper getInstance() {
        return sInstance;
    }

    /**
     * The route table is the same in every environment, so env is not used.
     */
    public void init(Application application, SDKEnv env) {
        mApplication = application;
    }

    /**
     * True once init has stored an Application. Routers checks this before any lookup.
     */
    public boolean isInitialised() {
        return mApplication != null;
    }

    /**
     * The page address for the key, or "" when the route table has none.
     */
    public String getUrlByKey(String key) {
        if (mApplication == null || TextUtils.isEmpty(key)) {
            return "";
        }
        ConfigModel model = ConfigCenter.getConfigByHandleNameAndKey(mApplication, ROUTER_GROUP, key);
        // A missing entry and an entry without page_url both give "", so the result is never null.
        return model == null || model.getPage_url() == null ? "" : model.getPage_url();
    }
}
