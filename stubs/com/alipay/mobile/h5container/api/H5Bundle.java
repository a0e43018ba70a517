// Stand-in for the Nebula start parameters of a page (url, options).
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {

    private Bundle mParams = new Bundle();

    public Bundle getParams() {
        return mParams;
    }

    public void setParams(Bundle params) {
        mParams = params == null ? new Bundle() : params;
    }
}
