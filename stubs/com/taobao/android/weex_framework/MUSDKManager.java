// Stand-in for the Weex 2 framework SDK manager: live instances and the adapters the engine was started with.
package com.taobao.android.weex_framework;

import android.content.Context;

import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IWeexWatchAdapter;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.android.weex_framework.performance.IApmGenerator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSDKManager {

    private static final MUSDKManager sInstance = new MUSDKManager();

    private final Map<Integer, MUSDKInstance> mInstances = new ConcurrentHashMap<>();
    private volatile IWeex2ExceptionAdapter mExceptionAdapter;
    private volatile IApmGenerator mApmGenerator;
    private volatile IWeexWatchAdapter mWeexWatchAdapter;
    private volatile IMUSTemplateManager mHttpAdapter;
    private volatile IMUSImageAdapter mImgLoadAdapter;
    private volatile IMUSActivityNav mActivityNav;

    public static MUSDKManager getInstance() {
        return sInstance;
    }

    /** Makes a page instance; it throws unless the engine was started (WeexEngine.init). */
    public MUSDKInstance createInstance(Context context, MUSInstanceConfig config) {
        return new MUSDKInstance(context, config);
    }

    public void registerInstance(MUSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    public void unregisterInstance(int instanceId) {
        mInstances.remove(instanceId);
    }

    public MUSDKInstance getInstance(int instanceId) {
        return mInstances.get(instanceId);
    }

    public IWeex2ExceptionAdapter getExceptionAdapter() {
        return mExceptionAdapter;
    }

    public void setExceptionAdapter(IWeex2ExceptionAdapter adapter) {
        mExceptionAdapter = adapter;
    }

    public IApmGenerator getWeex2ApmGenerator() {
        return mApmGenerator;
    }

    public void setWeex2ApmGenerator(IApmGenerator generator) {
        mApmGenerator = generator;
    }

    public IWeexWatchAdapter getWeexWatchAdapter() {
        return mWeexWatchAdapter;
    }

    /** The template downloader. */
    public IMUSTemplateManager getHttpAdapter() {
        return mHttpAdapter;
    }

    public void setHttpAdapter(IMUSTemplateManager adapter) {
        mHttpAdapter = adapter;
    }

    public IMUSImageAdapter getImgLoadAdapter() {
        return mImgLoadAdapter;
    }

    public void setImgLoadAdapter(IMUSImageAdapter adapter) {
        mImgLoadAdapter = adapter;
    }

    public IMUSActivityNav getActivityNav() {
        return mActivityNav;
    }

    public void setActivityNav(IMUSActivityNav activityNav) {
        mActivityNav = activityNav;
    }
}
