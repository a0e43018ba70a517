// Stand-in for the Weex 2 framework SDK image loading adapter.
package com.taobao.android.weex_framework.adapter;

import android.widget.ImageView;

public interface IMUSImageAdapter {

    void setImage(String url, ImageView view);
}
