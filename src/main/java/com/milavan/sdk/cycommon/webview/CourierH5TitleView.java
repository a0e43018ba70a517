/*
 * Blue-themed title bar whose content view is hidden when the passed flag equals "no" in any case;
 * null or any other value leaves it visible.
 */
package com.milavan.sdk.cycommon.webview;

import android.content.Context;
import android.view.View;

import com.alipay.mobile.h5container.api.H5TitleBar;

public class CourierH5TitleView extends H5TitleBar {
    public CourierH5TitleView(Context context, String doesShowTitle) {
        super(context);
        super.switchToBlueTheme();

        // 当值为"no"时，不显示H5 Title
        if ("no".equalsIgnoreCase(doesShowTitle)) {
            this.contentView.setVisibility(View.GONE);
        }
    }
}
