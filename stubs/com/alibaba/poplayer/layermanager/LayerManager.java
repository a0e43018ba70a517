// Stand-in for the pop-layer SDK's layer manager: it reads its settings through the adapter on each use.
package com.alibaba.poplayer.layermanager;

public class LayerManager {
    private final ILayerMgrAdapter mAdapter;

    public LayerManager(ILayerMgrAdapter adapter) {
        mAdapter = adapter;
    }

    /** Lets the adapter load its settings and watch for changes. */
    public void setup() {
        if (mAdapter != null) {
            mAdapter.initializeConfigContainer(this);
            mAdapter.addConfigObserver(this);
        }
    }

    /** Called when the layer-manager config changes; settings are read on use, so nothing is cached to drop. */
    public void updateConfig() {
    }
}
