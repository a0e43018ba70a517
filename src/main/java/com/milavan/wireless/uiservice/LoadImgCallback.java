/*
 * Callback for an image load: the bitmap on success, or failure.
 */
package com.milavan.wireless.uiservice;

import android.graphics.Bitmap;

public interface LoadImgCallback {

    void onSuccess(Bitmap bitmap);

    void onError();
}
