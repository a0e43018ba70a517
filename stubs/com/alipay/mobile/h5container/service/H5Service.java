// Stand-in for the Nebula container service: providers, plugins, and pages shown in H5Activity.
package com.alipay.mobile.h5container.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Context;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.quinox.utils.ContextHolder;

import java.lang.ref.WeakReference;

public class H5Service implements H5CoreNode {

    private static final H5Service sInstance = new H5Service();

    private final H5ProviderManager mProviderManager = new H5ProviderManager();
    private final H5PluginManager mPluginManager = new H5PluginManager(this);
    private WeakReference<H5Page> mTopPage = new WeakReference<>(null);

    public static H5Service getInstance() {
        return sInstance;
    }

    public H5ProviderManager getProviderManager() {
        return mProviderManager;
    }

    public H5PluginManager getPluginManager() {
        return mPluginManager;
    }

    /** Opens the bundle's "url" in a new H5Activity, from the given context or the application. */
    public boolean startPage(H5Context context, H5Bundle bundle) {
        Context from = context != null && context.getContext() != null ? context.getContext() : ContextHolder.getContext();
        if (from == null || bundle == null) {
            return false;
        }
        Intent intent = new Intent(from, H5Activity.class);
        intent.putExtras(bundle.getParams());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return true;
    }

    /** Makes a page for the activity and hands it to the listener on the main thread. */
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageReadyListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                H5PageImpl page = new H5PageImpl(activity, bundle);
                if (listener != null) {
                    listener.getH5Page(page);
                }
            }
        });
    }

    public synchronized H5Page getTopH5Page() {
        return mTopPage.get();
    }

    /** Called by a page when it comes to the front. */
    public synchronized void setTopH5Page(H5Page page) {
        mTopPage = new WeakReference<>(page);
    }
}
