// Stand-in for the file-upload SDK's global settings: the context, the app key of each environment, the dependency.
package com.uploader.export;

import android.content.Context;
import android.util.SparseArray;

public class UploaderGlobal {
    private static Context sContext;
    private static final SparseArray<String> sElements = new SparseArray<>();
    private static IUploaderDependency sDependency;

    public static synchronized void setContext(Context context) {
        sContext = context;
    }

    /** Keeps the app key for an environment: 0 online, 1 pre-release, 2 test. */
    public static synchronized void putElement(int env, String appKey) {
        sElements.put(env, appKey);
    }

    public static synchronized String getElement(int env) {
        return sElements.get(env);
    }

    public static synchronized void putDependency(IUploaderDependency dependency) {
        sDependency = dependency;
        if (sContext == null && dependency != null) {
            sContext = dependency.getContext();
        }
    }
}
