/*
 * Stateless; each createPicassoEngine call returns a new engine, and loadImage hands the URL to
 * Picasso's shared instance, which fetches the picture into the view.
 */
package com.milavan.sdk.cycommon.hybridx.engine;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.milavan.wireless.imgservice.engine.ImageEngine;
import com.squareup.picasso.Picasso;

/**
 * The image service's picture loader, on Picasso.
 */
public class PicassoEngine implements ImageEngine {

    public static PicassoEngine createPicassoEngine() {
        return new PicassoEngine();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // A null view or empty URL does nothing, leaving the view's current image.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.get().load(url).into(imageView);
    }
}
