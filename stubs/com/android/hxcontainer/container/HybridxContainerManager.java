// Stand-in for the HybridX container manager: keeps the image provider and the injector that carries container events to pages.
package com.android.hxcontainer.container;

import android.app.Activity;

import java.util.Map;

public class HybridxContainerManager {

    public interface IContainerInjector {
        void postEvent(IContainer container, Activity activity, String event, Map<String, Object> params);
    }

    private static final HybridxContainerManager sInstance = new HybridxContainerManager();

    private volatile Object mImageProvider;
    private volatile IContainerInjector mInjector;

    public static HybridxContainerManager getInstance() {
        return sInstance;
    }

    /** imageProvider: the app's image loader for container views (any object). */
    public void init(Object imageProvider, IContainerInjector injector) {
        mImageProvider = imageProvider;
        mInjector = injector;
    }

    public Object getImageProvider() {
        return mImageProvider;
    }

    public IContainerInjector getInjector() {
        return mInjector;
    }

    /** Sends a container event (back pressed, menu item tapped) to the page through the injector. */
    public void postEvent(IContainer container, Activity activity, String event, Map<String, Object> params) {
        IContainerInjector injector = mInjector;
        if (injector != null) {
            injector.postEvent(container, activity, event, params);
        }
    }
}
