/*
 * Abstract activity for a single-site screen that forwards its lifecycle to the presenter and
 * turns the presenter's task and site events into dialogs. Each resume both resumes the presenter
 * and requests a refresh, so data is reloaded whenever the screen returns to the foreground, and
 * destroy detaches the presenter. refreshUI only logs here, leaving the redraw to subclasses.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.os.Bundle;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.common.api.IBaseSitePresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseSiteView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

public abstract class BaseSiteActivity extends BaseActivity implements IBaseSiteView {

    private static final String TAG = "BaseSiteActivity";

    protected abstract IBaseSitePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPresenter must be non-null from the first onResume onward, since it is used here
        // without a check.
        getPresenter().onResume();
        getPresenter().refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detach();
    }

    @Override
    public void refreshUI(TransportTask task, SiteInfo siteInfo) {
        LogUtil.i(TAG, "refreshUI");
    }

    @Override
    public void onTaskComplete() {
        LogUtil.i(TAG, "onTaskComplete");
        UiUtil.showTaskCompleteDialog(this);
    }

    @Override
    public void onTaskDeleted() {
        LogUtil.i(TAG, "onTaskDeleted");
        UiUtil.showTaskDeleteDialog(this);
    }

    @Override
    public void onSiteDeleted(SiteInfo siteInfo) {
        LogUtil.i(TAG, "onSiteDeleted");
        UiUtil.showSiteDeleteDialog(this, siteInfo);
    }

    @Override
    public void onGetLocationFail() {
        UiUtil.showGetLocationFail(this);
    }
}
