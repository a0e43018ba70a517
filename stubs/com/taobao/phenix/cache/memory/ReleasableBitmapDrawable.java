// Stand-in for the image loader's cached bitmap drawable; a downgraded one is no longer recycled by the cache.
package com.taobao.phenix.cache.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ReleasableBitmapDrawable extends BitmapDrawable {
    private boolean mPassable;

    public ReleasableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public void downgrade2Passable() {
        mPassable = true;
    }
}
