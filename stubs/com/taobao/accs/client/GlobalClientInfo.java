// Stand-in for the push channel SDK's global context holder.
package com.taobao.accs.client;

import android.content.Context;

public class GlobalClientInfo {
    public static Context mContext;

    public static Context getContext() {
        return mContext;
    }
}
