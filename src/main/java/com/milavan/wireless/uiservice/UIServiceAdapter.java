/*
 * Contract the host implements to show images by URL or resource id, or to load them
 * asynchronously.
 */
package com.milavan.wireless.uiservice;

import android.widget.ImageView;

/**
 * The host's image loader, used by the hybrid UI components.
 */
public interface UIServiceAdapter {

    void displayImage(String url, ImageView imageView);

    void displayImage(int resId, ImageView imageView);

    void loadImage(String url, LoadImgCallback loadImgCallback);
}
