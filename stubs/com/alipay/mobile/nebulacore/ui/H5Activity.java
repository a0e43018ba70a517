// Stand-in for the Nebula page activity: shows one H5 page (title bar and WebView) for the "url" extra.
package com.alipay.mobile.nebulacore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebulacore.core.H5PageImpl;

public class H5Activity extends BaseFragmentActivity {

    private H5PageImpl mPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5Bundle bundle = new H5Bundle();
        Bundle extras = getIntent().getExtras();
        bundle.setParams(extras == null ? new Bundle() : new Bundle(extras));
        mPage = new H5PageImpl(this, bundle);
        setContentView(mPage.getContentView());
    }

    public H5PageImpl getH5Page() {
        return mPage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage.onResume();
    }

    @Override
    protected void onPause() {
        mPage.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (mPage.getWebView().canGoBack()) {
            mPage.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mPage.onDestroy();
        super.onDestroy();
    }
}
