/*
 * Outcome of a host bitmap download: the bitmap, or failure.
 */
package com.milavan.wireless.imgservice.adapter;

import android.graphics.Bitmap;

public interface DownLoadCallback {

    void onSuccess(Bitmap bitmap);

    void onFailed();
}
