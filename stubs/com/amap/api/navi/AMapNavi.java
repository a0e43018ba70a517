// Stand-in for the navigation engine's settings holder; there is no route engine behind it.
package com.amap.api.navi;

import android.content.Context;

public class AMapNavi {
    private static AMapNavi sInstance;
    private boolean mMultipleRouteNaviMode;
    private boolean mTruckMultipleRouteNaviMode;
    private boolean mUseInnerVoice;

    public static synchronized AMapNavi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AMapNavi();
        }
        return sInstance;
    }

    public void setMultipleRouteNaviMode(boolean enabled) {
        mMultipleRouteNaviMode = enabled;
    }

    public void setTruckMultipleRouteNaviMode(boolean enabled) {
        mTruckMultipleRouteNaviMode = enabled;
    }

    /**
     * Ignores callbackText, which in the real engine decides whether onGetNavigationText still
     * receives text.
     */
    public void setUseInnerVoice(boolean useInnerVoice, boolean callbackText) {
        mUseInnerVoice = useInnerVoice;
    }
}
