// Stand-in for the WindVane offline-package manager; no package is downloaded here, so pages load from the network.
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {

    private static final WVPackageAppManager sInstance = new WVPackageAppManager();

    private volatile Context mContext;
    private volatile boolean mMainProcess;

    public static WVPackageAppManager getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean isMainProcess) {
        mContext = context == null ? null : context.getApplicationContext();
        mMainProcess = isMainProcess;
    }

    public boolean isInit() {
        return mContext != null;
    }
}
