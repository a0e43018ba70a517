/*
 * Contract for caching JSON objects by id, per mode, plus a separate encrypted store holding
 * single items of any type. Initer registers CacheService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

public interface ICacheService extends IProvider {

    /** mode: "memory", "disk", or anything else for both. */
    boolean saveCache(String cacheId, String mode, JSONObject data);

    JSONObject getCache(String cacheId, String mode);

    boolean clearCache(String cacheId, String mode);

    boolean saveItemEncrypt(String cacheId, Object data);

    Object getItemEncrypt(String cacheId);

    boolean clearItemEncrypt(String cacheId);
}
