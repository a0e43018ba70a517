// Stand-in for the navigation UI's day/night image button: a plain ImageView.
package com.amap.api.navi.view.nightmode;

import android.content.Context;
import android.widget.ImageView;

public class NightModeImageView extends ImageView {
    public NightModeImageView(Context context) {
        super(context);
    }
}
