// Stand-in for the WindVane remote config manager; no config server exists here, so the defaults stay.
package android.taobao.windvane.extra.config;

import android.content.Context;

public class TBConfigManager {

    private static final TBConfigManager sInstance = new TBConfigManager();

    private volatile Context mContext;

    public static TBConfigManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
