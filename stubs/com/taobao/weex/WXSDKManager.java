// Stand-in for the Weex 1 SDK manager: live page instances, adapters and events sent to JS.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.IWXJSExceptionAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {

    private static final WXSDKManager sInstance = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();
    private volatile IWXImgLoaderAdapter mImgLoaderAdapter;
    private volatile IWXJSExceptionAdapter mJSExceptionAdapter;

    public static WXSDKManager getInstance() {
        return sInstance;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        fireEvent(instanceId, ref, type, params, null);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            // The event only lands in the instance's kept list in this stub, whereas Weex passes
            // it on to the page's JS.
            instance.fireEvent(ref, type, params, domChanges);
        }
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mImgLoaderAdapter;
    }

    public void setIWXImgLoaderAdapter(IWXImgLoaderAdapter adapter) {
        mImgLoaderAdapter = adapter;
    }

    public IWXJSExceptionAdapter getIWXJSExceptionAdapter() {
        return mJSExceptionAdapter;
    }

    public void setIWXJSExceptionAdapter(IWXJSExceptionAdapter adapter) {
        mJSExceptionAdapter = adapter;
    }
}
