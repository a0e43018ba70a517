/*
 * Shows an image in a Weex page by wrapping a plain Android ImageView as a platform view. The
 * "src" property is loaded by Glide into that same view, and getView hands the view back to the
 * framework.
 */
package com.milavan.tmsx.app.android.component.weexv2.components;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.android.weex_framework.platform.WXComponentProp;

import io.unicorn.plugin.platform.WeexPlatformView;

public class ImageViewWeex2Cpt extends WeexPlatformView {
    private ImageView imageView = null;

    public ImageViewWeex2Cpt(Context context, int key) {
        super(context, key);
        imageView = new ImageView(getContext());
    }

    @WXComponentProp(name = "src")
    public void setImage(String src) {
        ImageView view = (ImageView) getView();
        // Glide ties the request to this view and replaces any earlier load aimed at it.
        Glide.with(view).load(src).into(view);
    }

    @Override
    public View getView() {
        return imageView;
    }
}
