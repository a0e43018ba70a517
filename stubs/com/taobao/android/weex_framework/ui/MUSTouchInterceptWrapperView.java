// Stand-in for the Weex 2 framework SDK wrapper view around a page root.
package com.taobao.android.weex_framework.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class MUSTouchInterceptWrapperView extends FrameLayout {

    public MUSTouchInterceptWrapperView(Context context) {
        super(context);
    }
}
