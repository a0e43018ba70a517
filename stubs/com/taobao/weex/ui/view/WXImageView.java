// Stand-in for the Weex 1 SDK <image> host view.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class WXImageView extends ImageView {

    public WXImageView(Context context) {
        super(context);
    }

    /** Sets the drawable and, for an animated one, starts it when asked to. */
    public void setImageDrawable(Drawable drawable, boolean isGif) {
        setImageDrawable(drawable);
        if (isGif && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
