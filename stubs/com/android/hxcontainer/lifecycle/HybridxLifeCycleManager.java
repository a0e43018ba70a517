// Stand-in for the HybridX lifecycle registry: containers report to every registered listener.
package com.android.hxcontainer.lifecycle;

import com.android.hxcontainer.container.IContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridxLifeCycleManager {

    private static final HybridxLifeCycleManager sInstance = new HybridxLifeCycleManager();

    private final List<ILifeCycle> mListeners = new CopyOnWriteArrayList<>();

    public static HybridxLifeCycleManager getInstance() {
        return sInstance;
    }

    public void registerLifeCycleListener(ILifeCycle listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterLifeCycleListener(ILifeCycle listener) {
        mListeners.remove(listener);
    }

    public void onCreate(IContainer container) {
        for (ILifeCycle listener : mListeners) {
            listener.onCreate(container);
        }
    }

    public void onAppear(IContainer container) {
        for (ILifeCycle listener : mListeners) {
            listener.onAppear(container);
        }
    }

    public void onDisappear(IContainer container) {
        for (ILifeCycle listener : mListeners) {
            listener.onDisappear(container);
        }
    }

    public void onDestroy(IContainer container) {
        for (ILifeCycle listener : mListeners) {
            listener.onDestroy(container);
        }
    }

    public void onRenderSuccess(IContainer container, long loadTime) {
        for (ILifeCycle listener : mListeners) {
            listener.onRenderSuccess(container, loadTime);
        }
    }

    public void onRenderException(IContainer container, String errCode, String errMsg) {
        for (ILifeCycle listener : mListeners) {
            listener.onRenderException(container, errCode, errMsg);
        }
    }
}
