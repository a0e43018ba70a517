// Stand-in for one Nebula H5 page.
package com.alipay.mobile.h5container.api;

import android.view.View;

public interface H5Page extends H5CoreNode {

    H5Context getContext();

    String getUrl();

    /** The page's view (title bar plus web view). */
    View getContentView();
}
