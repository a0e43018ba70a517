// Stand-in for the pop-layer SDK engine.
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.poplayer.factory.PLViewInfo;
import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.ILayerMgrAdapter;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.ILogAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * setup() listens for the local POP / FRAGMENT_SWITCH broadcasts; an event
 * "poplayer://<key>?openType=directly&uuid=..&type=..&params=.." carries its config item in the query,
 * any other event is looked up by key in the page, app and view config adapters (JSON item or array).
 * The item's view type is built, initialised and laid over the resumed Activity's content.
 */
public class PopLayer {
    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    public static final String ACTION_FRAGMENT_SWITCH = "com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH";
    private static final String VERSION = "1.0";

    private static PopLayer sReference;

    private final IFaceAdapter mFaceAdapter;
    private final IConfigAdapter[] mConfigAdapters;
    private final LayerManager mLayerManager;
    private final Map<String, Class<? extends PopLayerBaseView>> mViewTypes = new LinkedHashMap<>();
    private Class<? extends PopLayerBaseView> mDefaultViewType;
    private final Set<Class<?>> mManualPopPages = new HashSet<>();
    private final List<PopLayerBaseView> mLayers = new ArrayList<>();
    private Application mApplication;
    private WeakReference<Activity> mResumedActivity = new WeakReference<>(null);

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter pageAdapter, IConfigAdapter appAdapter,
                    IConfigAdapter viewAdapter, ILayerMgrAdapter layerMgrAdapter) {
        mFaceAdapter = faceAdapter;
        mConfigAdapters = new IConfigAdapter[]{pageAdapter, appAdapter, viewAdapter};
        mLayerManager = new LayerManager(layerMgrAdapter);
        sReference = this;
    }

    public static PopLayer getReference() {
        return sReference;
    }

    public String getVersion() {
        return VERSION;
    }

    public IFaceAdapter getFaceAdapter() {
        return mFaceAdapter;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setup(Application application) {
        if (mApplication != null || application == null) {
            return;
        }
        mApplication = application;
        sReference = this;
        if (mFaceAdapter != null) {
            mFaceAdapter.registerNavPreprocessor(application, this);
            mFaceAdapter.registerTrackViewTypes(application, this);
        }
        for (IConfigAdapter adapter : mConfigAdapters) {
            if (adapter != null) {
                adapter.initializeConfigContainer(application, this);
                adapter.addConfigObserver(application, this);
            }
        }
        mLayerManager.setup();
        application.registerActivityLifecycleCallbacks(new Lifecycle());
        IntentFilter filter = new IntentFilter(ACTION_POP);
        filter.addAction(ACTION_FRAGMENT_SWITCH);
        LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_POP.equals(intent.getAction())) {
                    pop(new Event(intent.getStringExtra("event"), intent.getStringExtra("param")));
                } else {
                    pop(new Event(intent.getStringExtra("fragment_name"), intent.getStringExtra("fragment_param")));
                }
            }
        }, filter);
    }

    public void registerLogAdapter(ILogAdapter adapter) {
        PopLayerLog.setLogAdapter(adapter);
    }

    public void registerViewType(Class<? extends PopLayerBaseView> viewClass) {
        PLViewInfo info = viewClass == null ? null : viewClass.getAnnotation(PLViewInfo.class);
        if (info == null) {
            PopLayerLog.Loge("registerViewType: no PLViewInfo on " + viewClass);
            return;
        }
        mViewTypes.put(info.type(), viewClass);
        if (info.isDefaultType()) {
            mDefaultViewType = viewClass;
        }
    }

    public void registerManualPopPage(Class<?> pageClass) {
        if (pageClass != null) {
            mManualPopPages.add(pageClass);
        }
    }

    /** Takes a layer off its page. */
    public void removeLayer(PopLayerBaseView layer) {
        if (!mLayers.remove(layer)) {
            return;
        }
        layer.destroyView();
        if (layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    /** Hands an operation to the shown layers (other than the sender) whose config group is groupId. */
    public void fireEventToLayers(PopLayerBaseView sender, String groupId, String operationName, String params) {
        for (PopLayerBaseView layer : new ArrayList<>(mLayers)) {
            Object request = layer.getPopRequest();
            if (layer == sender || !(request instanceof HuDongPopRequest)) {
                continue;
            }
            BaseConfigItem item = ((HuDongPopRequest) request).getConfigItem();
            if (item != null && (TextUtils.equals(groupId, item.indexId) || TextUtils.equals(groupId, item.uuid))) {
                layer.onReceiveEvent(operationName, params);
            }
        }
    }

    private void pop(Event event) {
        if (event.uri == null) {
            return;
        }
        BaseConfigItem item = findConfigItem(event.uri);
        if (item == null) {
            PopLayerLog.Logi("PopLayer no config for %s", event.uri);
            return;
        }
        Activity activity = mResumedActivity.get();
        if (activity == null || activity.isFinishing()) {
            PopLayerLog.Logi("PopLayer no resumed page for %s", event.uri);
            return;
        }
        Class<? extends PopLayerBaseView> viewClass = item.type == null ? null : mViewTypes.get(item.type);
        if (viewClass == null) {
            viewClass = mDefaultViewType;
        }
        if (viewClass == null) {
            PopLayerLog.Loge("PopLayer no view type " + item.type);
            return;
        }
        try {
            PopLayerBaseView layer = viewClass.getConstructor(Context.class).newInstance(activity);
            // Listed before init, so a layer that closes itself while it initialises stays off the page.
            mLayers.add(layer);
            try {
                layer.init(activity, new HuDongPopRequest(event, item));
            } catch (Throwable t) {
                mLayers.remove(layer);
                throw t;
            }
            if (!mLayers.contains(layer)) {
                return;
            }
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (layer.getParent() == null) {
                content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            layer.onViewAdded(activity);
        } catch (Throwable t) {
            PopLayerLog.dealException("PopLayer pop failed for " + event.uri, t);
        }
    }

    private BaseConfigItem findConfigItem(String eventUri) {
        Uri uri = Uri.parse(eventUri);
        if ("directly".equals(uri.getQueryParameter("openType"))) {
            BaseConfigItem item = new BaseConfigItem();
            item.uuid = uri.getQueryParameter("uuid");
            item.indexId = uri.getQueryParameter("indexId");
            item.type = uri.getQueryParameter("type");
            item.params = uri.getQueryParameter("params");
            item.showCloseBtn = Boolean.parseBoolean(uri.getQueryParameter("showCloseBtn"));
            String threshold = uri.getQueryParameter("modalThreshold");
            try {
                item.modalThreshold = threshold == null ? 0 : Double.parseDouble(threshold);
            } catch (NumberFormatException e) {
                item.modalThreshold = 0;
            }
            return item;
        }
        String key = eventUri.startsWith("poplayer://") ? eventUri.substring("poplayer://".length()) : eventUri;
        int query = key.indexOf('?');
        if (query >= 0) {
            key = key.substring(0, query);
        }
        for (IConfigAdapter adapter : mConfigAdapters) {
            String text = adapter == null ? null : adapter.getConfigItemByKey(mApplication, key);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            try {
                Object parsed = JSON.parse(text);
                if (parsed instanceof JSONArray) {
                    List<BaseConfigItem> items = ((JSONArray) parsed).toJavaList(BaseConfigItem.class);
                    if (!items.isEmpty()) {
                        return items.get(0);
                    }
                } else {
                    return JSON.parseObject(text, BaseConfigItem.class);
                }
            } catch (Exception e) {
                PopLayerLog.dealException("PopLayer bad config for " + key, e);
            }
        }
        return null;
    }

    private class Lifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            mResumedActivity = new WeakReference<>(activity);
            for (PopLayerBaseView layer : layersOf(activity)) {
                layer.onActivityResumed();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (PopLayerBaseView layer : layersOf(activity)) {
                layer.onActivityPaused();
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (PopLayerBaseView layer : layersOf(activity)) {
                removeLayer(layer);
            }
            if (mResumedActivity.get() == activity) {
                mResumedActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        private List<PopLayerBaseView> layersOf(Activity activity) {
            List<PopLayerBaseView> result = new ArrayList<>();
            for (PopLayerBaseView layer : mLayers) {
                if (layer.getContext() == activity) {
                    result.add(layer);
                }
            }
            return result;
        }
    }
}
