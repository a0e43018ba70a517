/*
 * Image adapter for HybridX container pages that hands urls to Glide, bound to the view's
 * lifecycle. An empty url clears the view, and a null view is ignored.
 */
package com.milavan.tmsx.app.android.component.weexv2;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;

/**
 * Loads the images of HybridX container pages. CDN addresses written without a scheme
 * ("//host/path.png") are loaded over https.
 */
public class AlicdnImageProvider implements IMUSImageAdapter {

    @Override
    public void setImage(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url.startsWith("//") ? "https:" + url : url).into(view);
    }
}
