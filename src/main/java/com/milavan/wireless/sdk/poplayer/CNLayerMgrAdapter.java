/*
 * Supplies LayerManager with settings from the Orange config service. Lookups read the
 * layer-manager group, and a listener registered on that group tells the LayerManager to reload
 * its config on each update.
 */
package com.milavan.wireless.sdk.poplayer;

import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CNLayerMgrAdapter implements ILayerMgrAdapter {
    @Override
    public void initializeConfigContainer(LayerManager layerManager) {

    }

    @Override
    public String getConfigByKey(String key) {
        // A missing key yields an empty string, not null.
        return OrangeConfig.getInstance().getConfig(CNPoplayer.CONFIG_GROUP_LAYER_MANAGER, key, "");
    }

    @Override
    public void addConfigObserver(final LayerManager layerManager) {
        OrangeConfig.getInstance().registerListener(new String[]{CNPoplayer.CONFIG_GROUP_LAYER_MANAGER},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> m) {
                        // Any Throwable raised during the update is caught and printed, so it does
                        // not propagate into Orange's listener dispatch.
                        try {
                            String configVersion = CNPoplayer.getValueByKey(m, CNPoplayer.KEY_CONFIG_VERSION, null);
                            String fromCache = CNPoplayer.getValueByKey(m, CNPoplayer.KEY_FROM_CACHE, null);
                            layerManager.updateConfig();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                },
                false);
    }

    private String getValueByKey(Map<String, String> configs, String key, String defaultValue) {
        // Returns the default when the map or key is null or the key is absent. A key that is
        // present but mapped to null returns null.
        return configs != null && key != null && configs.containsKey(key) ? configs.get(key) : defaultValue;
    }


}
