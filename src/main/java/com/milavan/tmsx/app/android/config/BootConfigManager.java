/*
 * Loads the boot configuration JSON from a URL built from the Weex route prefix, and answers role
 * and Octans queries from it. Each query method calls getBootConfig again. That call reads the
 * file cache first, downloads and parses the JSON only on a cache miss or in main debug mode, and
 * writes a parsed result back to the cache. Callers get null whenever the config, or the part they
 * ask for, is missing.
 */
package com.milavan.tmsx.app.android.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.milavan.tmsx.app.android.component.cache.FileCache;
import com.milavan.tmsx.app.android.component.weex.route.RouterManager;
import com.milavan.tmsx.app.android.config.bean.BootConfig;
import com.milavan.tmsx.app.android.config.bean.OctansConfig;
import com.milavan.tmsx.app.android.config.bean.PermissionRouter;
import com.milavan.tmsx.app.android.tools.WeexDebugTool;
import com.milavan.tmsx.app.android.utils.DownloadUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private; ConfigCenter wraps a single instance of this class and forwards its public
 * calls here.
 */
class BootConfigManager {

    private static final String TAG = "BootConfigManager";
    private static final String CONFIG_FILE = "resources/config/boot-config.json";

    /**
     * Concatenates the codes of every permission router in list order, skipping routers whose
     * codes are null or empty, and keeps duplicates. Returns null when there is no config or no
     * routers, but an empty list when routers exist and none has codes.
     */
    List<String> getRoleList() {
        BootConfig bootConfig = getBootConfig();
        if (bootConfig == null || bootConfig.getPermissionRouter() == null || bootConfig.getPermissionRouter().isEmpty()) {
            LogUtil.e(TAG, "getRoleList, no data");
            return null;
        }

        LogUtil.d(TAG, "getRoleList, bootConfig: " + JSON.toJSONString(bootConfig));
        List<String> roleList = new ArrayList<>();
        for (PermissionRouter permissionRouter : bootConfig.getPermissionRouter()) {
            List<String> codes = permissionRouter.getCodes();
            if (codes != null && !codes.isEmpty()) {
                roleList.addAll(codes);
            }
        }

        LogUtil.d(TAG, "getRoleList, roleList: " + JSON.toJSONString(roleList));
        return roleList;
    }

    /**
     * Returns the first router whose codes contain roleCode, so when two routers share a code the
     * earlier one wins. Returns null for an empty roleCode, a missing config or no match.
     */
    PermissionRouter getRoleConfig(String roleCode) {
        if (TextUtils.isEmpty(roleCode)) {
            LogUtil.e(TAG, "getRoleConfig, invalid parameters");
            return null;
        }

        BootConfig bootConfig = getBootConfig();
        if (bootConfig == null || bootConfig.getPermissionRouter() == null || bootConfig.getPermissionRouter().isEmpty()) {
            LogUtil.e(TAG, "getRoleConfig, no data");
            return null;
        }

        LogUtil.d(TAG, "getRoleConfig, roleCode: " + roleCode + ", bootConfig: " + JSON.toJSONString(bootConfig));
        PermissionRouter roleConfig = null;
        for (PermissionRouter permissionRouter : bootConfig.getPermissionRouter()) {
            List<String> codes = permissionRouter.getCodes();
            if (codes == null || codes.isEmpty()) {
                continue;
            }

            if (codes.contains(roleCode)) {
                LogUtil.i(TAG, "getRoleConfig, find permissionRouter");
                roleConfig = permissionRouter;
                break;
            }
        }

        LogUtil.d(TAG, "getRoleConfig, roleConfig: " + JSON.toJSONString(roleConfig));
        return roleConfig;
    }

    /**
     * Returns the Octans section as parsed, or null if the config or that section is absent.
     */
    OctansConfig getOctansConfig() {
        BootConfig bootConfig = getBootConfig();
        if (bootConfig == null || bootConfig.getOctansConfig() == null) {
            LogUtil.e(TAG, "getOctansConfig, no data");
            return null;
        }

        LogUtil.d(TAG, "getOctansConfig, bootConfig: " + JSON.toJSONString(bootConfig));
        return bootConfig.getOctansConfig();
    }

    private BootConfig getBootConfig() {
        String urlPrefix = RouterManager.getInstance().getWeexUrlPrefix("milavan-tmsx/tmsx-app-weex");
        String url = urlPrefix + CONFIG_FILE;
        LogUtil.d(TAG, "getBootConfig, url: " + url);
        BootConfig bootConfig = FileCache.getInstance().get(url, BootConfig.class);
        // In main debug mode the cached copy is skipped, so every call downloads the file again
        // and caches it again.
        if (bootConfig == null || WeexDebugTool.isDebugModeOfMain()) {
            LogUtil.e(TAG, "getBootConfig, no cache, get from network");
            String json = DownloadUtil.download(url);
            // An empty or null download returns null at once, even in debug mode when a cached
            // copy exists, and leaves that cache entry untouched.
            if (TextUtils.isEmpty(json)) {
                LogUtil.e(TAG, "getBootConfig, download fail");
                return null;
            }
            try {
                bootConfig = JSON.parseObject(json, BootConfig.class);
            } catch (JSONException e) {
                LogUtil.e(TAG, "getBootConfig, json parse fail", e);
                e.printStackTrace();
                return null;
            }
            // Only a non-null parse result is cached, so a null result leads to another download
            // on the next call.
            if (bootConfig != null) {
                FileCache.getInstance().put(url, bootConfig);
            }
        }

        LogUtil.d(TAG, "getBootConfig bootConfig: " + JSON.toJSONString(bootConfig));
        return bootConfig;
    }

}
