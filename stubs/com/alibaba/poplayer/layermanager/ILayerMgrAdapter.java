// Stand-in for the pop-layer SDK's layer-manager config source.
package com.alibaba.poplayer.layermanager;

public interface ILayerMgrAdapter {
    void initializeConfigContainer(LayerManager layerManager);

    String getConfigByKey(String key);

    void addConfigObserver(LayerManager layerManager);
}
