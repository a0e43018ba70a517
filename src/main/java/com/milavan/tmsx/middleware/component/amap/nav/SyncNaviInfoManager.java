/*
 * Process-wide hub that forwards navigation info, expand state and GPS view visibility to every
 * registered listener in registration order. It also holds a shared set of views that callers add
 * and read back. No last value is kept, so a listener added late sees only later broadcasts.
 */
package com.milavan.tmsx.middleware.component.amap.nav;

import android.view.View;

import com.amap.api.navi.model.InnerNaviInfo;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SyncNaviInfoManager {

    private static SyncNaviInfoManager mSyncNaviInfoManager;
    private List<OnSyncNaviInfoListener> mOnSyncNaviInfoListeners = new LinkedList<>();
    private HashSet<View> mExceptViews = new HashSet<>();

    private SyncNaviInfoManager() {}

    /**
     * Lazily created on first call; the second null check inside the lock keeps concurrent first
     * calls from building two instances.
     */
    public static SyncNaviInfoManager getInstance(){
        if (mSyncNaviInfoManager == null){
            synchronized (SyncNaviInfoManager.class){
                if (mSyncNaviInfoManager == null){
                    mSyncNaviInfoManager = new SyncNaviInfoManager();
                }
            }
        }
        return mSyncNaviInfoManager;
    }

    public void updateNaviInfo(final InnerNaviInfo naviInfo){
        // A listener must not add or remove listeners during a broadcast, since changing the list
        // mid-loop throws ConcurrentModificationException.
        for (OnSyncNaviInfoListener listener : mOnSyncNaviInfoListeners){
            listener.updateNaviInfo(naviInfo);
        }
    }

    public void expandNaviInfo(boolean isExpand){
        for (OnSyncNaviInfoListener listener : mOnSyncNaviInfoListeners){
            listener.expandNaviInfo(isExpand);
        }
    }

    public void setGPSViewVisible(boolean isShow){
        for (OnSyncNaviInfoListener listener : mOnSyncNaviInfoListeners){
            listener.setGPSViewVisible(isShow);
        }
    }

    public void addOnSyncNaviInfoListener(OnSyncNaviInfoListener listener){
        // Null and already-registered listeners are ignored, so each listener is called once per
        // broadcast.
        if (listener != null && !mOnSyncNaviInfoListeners.contains(listener)){
            mOnSyncNaviInfoListeners.add(listener);
        }
    }

    public void removeOnSyncNaviInfoListener(OnSyncNaviInfoListener listener){
        if (listener != null){
            mOnSyncNaviInfoListeners.remove(listener);
        }
    }

    /**
     * Returns the live set, so changes made by a caller affect the manager directly.
     */
    public HashSet<View> getExceptViews(){
        return mExceptViews;
    }

    public void addExceptView(View view){
        mExceptViews.add(view);
    }

    public void removeExceptView(View view){
        mExceptViews.remove(view);
    }

    public void removeAllExceptView(){
        mExceptViews.clear();
    }

    public void removeAllListener(){
        mOnSyncNaviInfoListeners.clear();
    }

}
