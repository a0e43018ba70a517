// Stand-in for the navigation UI's guidance view: an empty FrameLayout (no guidance without an engine).
package com.amap.api.navi.view;

import android.content.Context;
import android.widget.FrameLayout;

public class LbsNaviView extends FrameLayout {
    public LbsNaviView(Context context) {
        super(context);
    }
}
