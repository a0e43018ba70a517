/*
 * Shows a site's detail screen: onCreate builds a presenter from the launching Intent, attaches
 * the activity to it, then sets the layout.
 */
package com.milavan.tmsx.app.android.module.site.detail;

import android.os.Bundle;

import com.milavan.android.zpb.R;
import com.milavan.tmsx.app.android.module.site.detail.common.api.IBaseDetailPresenter;
import com.milavan.tmsx.app.android.module.site.detail.common.api.IBaseDetailView;
import com.milavan.tmsx.app.android.module.site.detail.common.impl.BaseDetailActivity;
import com.milavan.tmsx.app.android.module.site.detail.common.impl.BaseDetailPresenter;

/**
 * Site detail of the native task flows: the site, its contact and a slider to arrive or leave.
 */
public class SiteDetailActivity extends BaseDetailActivity {

    private IBaseDetailPresenter<IBaseDetailView> mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs before mPresenter is assigned, so a getPresenter call made inside
        // it returns null.
        super.onCreate(savedInstanceState);
        // The empty braces make an anonymous subclass with no overrides; the presenter is attached
        // before setContentView, so it is ready while the layout inflates.
        mPresenter = new BaseDetailPresenter<IBaseDetailView>(getIntent()) {
        };
        mPresenter.attach(this);
        setContentView(R.layout.site_detail_activity);
    }

    @Override
    protected IBaseDetailPresenter getPresenter() {
        return mPresenter;
    }
}
