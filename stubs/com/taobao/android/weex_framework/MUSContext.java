// Stand-in for the Weex 2 framework SDK instance context: the UI context, replaceable by the hosting container.
package com.taobao.android.weex_framework;

import android.content.Context;

public class MUSContext {

    private final Context mContext;
    private Context mContainerContext;

    public MUSContext(Context context) {
        mContext = context;
    }

    /** The container's context when one is set, else the context the instance was made with. */
    public Context getUIContext() {
        return mContainerContext != null ? mContainerContext : mContext;
    }

    public void setContainerContext(Context context) {
        mContainerContext = context;
    }
}
