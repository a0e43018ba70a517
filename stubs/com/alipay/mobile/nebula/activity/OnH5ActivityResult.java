// Stand-in for the Nebula listener of activity results in the page's activity.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

public interface OnH5ActivityResult {

    void onGetResult(int requestCode, int resultCode, Intent intent);
}
