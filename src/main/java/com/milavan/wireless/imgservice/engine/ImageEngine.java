/*
 * Hands image loading for the image screens to the host: each call puts the picture at url into
 * imageView.
 */
package com.milavan.wireless.imgservice.engine;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads pictures into the image service's screens (the host picks the library).
 */
public interface ImageEngine {

    void loadImage(Context context, String url, ImageView imageView);
}
