/*
 * Weex instance for a pop-up page that can point back to its layer view.
 */
package com.milavan.wireless.sdk.poplayer.weex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

import java.lang.ref.WeakReference;

/**
 * Weex instance of a pop-up layer page; knows its layer view (weakly).
 */
public class CNPoplayerWXSDKInstance extends WXSDKInstance {

    /**
     * Held weakly, so the instance does not keep a closed layer view alive; callers must check
     * get() for null.
     */
    public WeakReference<CNPoplayerWeexView> mPopLayerRef;

    public CNPoplayerWXSDKInstance(Context context) {
        super(context);
    }
}
