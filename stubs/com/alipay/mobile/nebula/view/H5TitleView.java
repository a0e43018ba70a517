// Stand-in for the Nebula title bar contract of a page.
package com.alipay.mobile.nebula.view;

import android.view.View;

public interface H5TitleView {

    View getContentView();

    void setTitle(String title);
}
