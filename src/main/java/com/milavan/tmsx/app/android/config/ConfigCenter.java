/*
 * Gives the app the boot configuration queries through one shared instance. That instance forwards
 * each call to the BootConfigManager it creates, and passes results, including nulls, through
 * unchanged.
 */
package com.milavan.tmsx.app.android.config;

import com.milavan.tmsx.app.android.config.bean.OctansConfig;
import com.milavan.tmsx.app.android.config.bean.PermissionRouter;

import java.util.List;

public class ConfigCenter {

    private static final String TAG = "ConfigCenter";
    private BootConfigManager mBootConfigManager;

    public static ConfigCenter getInstance() {
        return SingletonHolder.instance;
    }

    private ConfigCenter() {
        mBootConfigManager = new BootConfigManager();
    }

    public List<String> getRoleList() {
        return mBootConfigManager.getRoleList();
    }

    public PermissionRouter getRoleConfig(String roleCode) {
        return mBootConfigManager.getRoleConfig(roleCode);
    }

    public OctansConfig getOctansConfig() {
        return mBootConfigManager.getOctansConfig();
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen only once.
     */
    private static class SingletonHolder {
        private static final ConfigCenter instance = new ConfigCenter();
    }
}
