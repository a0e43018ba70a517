/*
 * Singleton front for the cache service. Each public method calls checkService from HxApiSdk with
 * its own method name and, only if that returns true, forwards its arguments to the ICacheService
 * field. When the check returns false, the boolean methods give false and the reads give null. Any
 * HeApiException from the check or the service passes up to the caller.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxCacheSdk extends HxApiSdk {

    private HxCacheSdk() {
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation is thread-safe, so exactly one instance exists.
     */
    private static class InstanceHolder {
        static HxCacheSdk INSTANCE = new HxCacheSdk();
    }

    public static HxCacheSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public IProvider getService() {
        return iCacheService;
    }

    @Override
    public String getServiceName() {
        // Reports the simple interface name, "ICacheService", as this SDK's service name.
        return ICacheService.class.getSimpleName();
    }

    /**
     * Never assigned in this class; getService hands its current value to HxApiSdk.
     */
    ICacheService iCacheService;

    public JSONObject getCache(String cacheId, String mode) throws HeApiException {
        if (checkService("getCache")) {
            return iCacheService.getCache(cacheId, mode);
        }
        return null;
    }

    public boolean saveCache(String cacheId, String mode, JSONObject data) throws HeApiException {
        if (checkService("saveCache")) {
            return iCacheService.saveCache(cacheId, mode, data);
        }
        return false;
    }

    public boolean clearCache(String cacheId, String mode) throws HeApiException {
        if (checkService("clearCache")) {
            return iCacheService.clearCache(cacheId, mode);
        }
        return false;
    }

    public boolean saveItemEncrypt(String cacheId, Object data) throws HeApiException {
        if (checkService("saveItemEncrypt")) {
            return iCacheService.saveItemEncrypt(cacheId, data);
        }
        return false;
    }

    public Object getItemEncrypt(String cacheId) throws HeApiException {
        if (checkService("getItemEncrypt")) {
            return iCacheService.getItemEncrypt(cacheId);
        }
        return null;
    }

    public boolean clearItemEncrypt(String cacheId) throws HeApiException {
        if (checkService("clearItemEncrypt")) {
            return iCacheService.clearItemEncrypt(cacheId);
        }
        return false;
    }
}
