/*
 * Serves the hybrid-side cache calls. Each method reads its arguments from the call's JSON params,
 * hands them to the HxCacheSdk singleton, and answers through _success with a small JSON object.
 * Two groups exist: plain cache entries keyed by cacheId plus mode and holding a JSON object, and
 * encrypted items keyed by cacheId alone and holding any value. A missing argument is read as null
 * and passed on unchanged. A HeApiException from the SDK goes to handleHeApiException instead of
 * _success.
 */
package com.milavan.wireless.hybridx.ecology.api.cache;

import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.hybridx.framework.he.CustomApi;
import com.milavan.wireless.hybridx.framework.he.HeDomain;
import com.milavan.wireless.hybridx.framework.he.HeMethod;
import com.milavan.wireless.hybridx.framework.he.IHybridContext;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;
import com.milavan.wireless.hybridx.framework.util.JsonUtil;

@HeDomain(name = "cache")
public class HxCacheApi extends CustomApi {

    /**
     * Answers {"success": boolean} with the SDK's result, which is false when the SDK's service
     * check returns false. For example, a call with no mode still saves with mode null.
     */
    @HeMethod
    public void saveCache(IHybridContext iHybridContext) {
        String cacheId = null;
        JSONObject cacheData = null;
        String mode = null;

        JsonUtil jsonUtil = new JsonUtil(_getParams(iHybridContext));
        cacheId = jsonUtil.getParamString("cacheId", null);
        cacheData = jsonUtil.getParamJsonObject("cacheData", null);
        mode = jsonUtil.getParamString("mode", null);

        // Only the SDK call and the reply are guarded; parameter parsing above sits outside the
        // try. Other exception types are not caught here.
        try {
            boolean result = HxCacheSdk.getInstance().saveCache(cacheId, mode, cacheData);
            // A second, empty JsonUtil builds the reply, so no input fields echo back to the
            // caller.
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamBoolean("success", result);
            _success(iHybridContext, jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, iHybridContext);
        }
    }

    /**
     * Answers {"cacheData": object}; the object is null when the SDK's service check returns
     * false.
     */
    @HeMethod
    public void getCache(IHybridContext iHybridContext) {
        String cacheId = null;
        String mode = null;

        JsonUtil jsonUtil = new JsonUtil(_getParams(iHybridContext));
        cacheId = jsonUtil.getParamString("cacheId", null);
        mode = jsonUtil.getParamString("mode", null);

        try {
            JSONObject result = HxCacheSdk.getInstance().getCache(cacheId, mode);
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamJsonObject("cacheData", result);
            _success(iHybridContext, jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, iHybridContext);
        }
    }

    /**
     * Takes the same cacheId and mode keys as getCache; the reply holds only the SDK's boolean
     * under "success".
     */
    @HeMethod
    public void clearCache(IHybridContext iHybridContext) {
        String cacheId = null;
        String mode = null;

        JsonUtil jsonUtil = new JsonUtil(_getParams(iHybridContext));
        cacheId = jsonUtil.getParamString("cacheId", null);
        mode = jsonUtil.getParamString("mode", null);

        try {
            boolean result = HxCacheSdk.getInstance().clearCache(cacheId, mode);
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamBoolean("success", result);
            _success(iHybridContext, jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, iHybridContext);
        }
    }

    /**
     * The encrypted form has no mode argument; the item is identified by cacheId alone.
     */
    @HeMethod
    public void saveItemEncrypt(IHybridContext iHybridContext) {
        String cacheId = null;
        Object cacheData = null;

        JsonUtil jsonUtil = new JsonUtil(_getParams(iHybridContext));
        cacheId = jsonUtil.getParamString("cacheId", null);
        // cacheData is taken straight from the raw params map rather than through
        // getParamJsonObject. A string, number, array or object is therefore kept in its own type,
        // unlike saveCache, which expects a JSON object.
        cacheData = _getParams(iHybridContext).get("cacheData");

        try {
            boolean result = HxCacheSdk.getInstance().saveItemEncrypt(cacheId, cacheData);
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamBoolean("success", result);
            _success(iHybridContext, jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, iHybridContext);
        }
    }

    /**
     * Sends the stored value back through addParamObject, so it goes out untyped, matching the
     * untyped value saveItemEncrypt accepts.
     */
    @HeMethod
    public void getItemEncrypt(IHybridContext iHybridContext) {
        String cacheId = null;

        JsonUtil jsonUtil = new JsonUtil(_getParams(iHybridContext));
        cacheId = jsonUtil.getParamString("cacheId", null);

        try {
            Object cacheData = HxCacheSdk.getInstance().getItemEncrypt(cacheId);
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamObject("cacheData", cacheData);
            _success(iHybridContext, jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, iHybridContext);
        }
    }

    /**
     * Clears by cacheId alone and reports the SDK's boolean under "success".
     */
    @HeMethod
    public void clearItemEncrypt(IHybridContext iHybridContext) {
        String cacheId = null;

        JsonUtil jsonUtil = new JsonUtil(_getParams(iHybridContext));
        cacheId = jsonUtil.getParamString("cacheId", null);

        try {
            boolean result = HxCacheSdk.getInstance().clearItemEncrypt(cacheId);
            JsonUtil jsonUtil2 = new JsonUtil();
            jsonUtil2.addParamBoolean("success", result);
            _success(iHybridContext, jsonUtil2.buildParamJSONObject());
        } catch (HeApiException e) {
            handleHeApiException(e, iHybridContext);
        }
    }
}
