/*
 * Singleton whose init installs an application context into ContextUtil when none is set yet. It
 * prefers config.context over config.application. SpUtil's constructor reads that context, so init
 * must run before the first SpUtil.getInstance.
 */
package com.milavan.wireless.cache;

import com.milavan.bgx.bgxcommon.AbsConfig;
import com.milavan.wireless.hybridx.framework.util.ContextUtil;

/**
 * Set-up of the cache library (memory and disk cache of cacheservice) for SDKs that start
 * without the hybrid framework.
 */
public class CacheManager {

    private static final CacheManager sInstance = new CacheManager();

    public static CacheManager getInstance() {
        return sInstance;
    }

    /** The disk cache needs the app context; the hybrid framework's start-up may have set it. */
    public void init(AbsConfig config) {
        if (ContextUtil.getContext() == null) {
            ContextUtil.setContext(config.context != null ? config.context : config.application);
        }
    }
}
