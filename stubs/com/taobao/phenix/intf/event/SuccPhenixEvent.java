// Stand-in for the image loader's success event.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

public class SuccPhenixEvent {
    private final String mUrl;
    private final BitmapDrawable mDrawable;
    private final boolean mIntermediate;

    public SuccPhenixEvent(String url, BitmapDrawable drawable, boolean intermediate) {
        mUrl = url;
        mDrawable = drawable;
        mIntermediate = intermediate;
    }

    public BitmapDrawable getDrawable() {
        return mDrawable;
    }

    public boolean isIntermediate() {
        return mIntermediate;
    }
}
