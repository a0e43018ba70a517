// Stand-in for the Weex 1 SDK <scroller> host view.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.ScrollView;

public class WXScrollView extends ScrollView {

    public WXScrollView(Context context) {
        super(context);
    }
}
