// Stand-in for the Nebula page context, wrapping the Android context that shows the page.
package com.alipay.mobile.h5container.api;

import android.content.Context;

public class H5Context {

    private final Context mContext;

    public H5Context(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
