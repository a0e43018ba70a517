// Stand-in for the image loader's animated-image drawable (never produced here: loads are decoded as still bitmaps).
package com.taobao.phenix.animate;

import android.graphics.drawable.Drawable;

public abstract class AnimatedImageDrawable extends Drawable {
}
