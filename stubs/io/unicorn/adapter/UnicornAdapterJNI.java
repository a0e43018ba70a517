// Stand-in for the Unicorn engine's native adapter; this host has no native engine to load.
package io.unicorn.adapter;

import android.app.Application;

public class UnicornAdapterJNI {

    private static final UnicornAdapterJNI sInstance = new UnicornAdapterJNI();

    private volatile Application mApplication;

    public static UnicornAdapterJNI instance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    /** False: the native library is not in this host. */
    public boolean isLoaded() {
        return false;
    }

    public Application getApplication() {
        return mApplication;
    }
}
