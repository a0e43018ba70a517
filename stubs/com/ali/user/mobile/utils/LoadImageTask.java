// Stand-in for the login SDK's avatar loader: Glide loads the URL into the view and the memory cache.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class LoadImageTask {

    private final Context context;
    private final ImageView imageView;
    private final int size;

    /** cacheDir is kept by Glide's own disk cache; size is the bitmap's width and height in pixels. */
    public LoadImageTask(Context context, ImageView imageView, String cacheDir, int size) {
        this.context = context;
        this.imageView = imageView;
        this.size = size;
    }

    public void execute(final String url) {
        if (context == null || url == null) {
            return;
        }
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                ImageUtil.addBitmapToMemoryCache(MD5Util.getMD5(url), bitmap);
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
