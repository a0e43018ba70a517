/*
 * Base screen for task views that ties the Android lifecycle to an IBaseTaskPresenter and passes
 * task data to a BaseTaskAdapter; subclasses supply both through getPresenter and getAdapter.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.os.Bundle;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.module.common.api.IBaseTaskPresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseTaskView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.utils.UiUtil;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;

public abstract class BaseTaskActivity extends BaseActivity implements IBaseTaskView {

    private static final String TAG = "BaseTaskActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is resumed before refresh so its listeners are in place when the reload is
        // requested; refresh runs on every resume, so data reloads each time the user returns.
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
        // The presenter is detached once the activity is destroyed, after onPause has already
        // unregistered its listeners.
        getPresenter().detach();
    }

    @Override
    public void refreshUI(TransportTask loadTask, List<SiteInfo> siteList) {
        LogUtil.i(TAG, "refreshUI");
        refreshSiteList(loadTask, siteList);
    }

    protected void refreshSiteList(TransportTask loadTask, List<SiteInfo> siteList) {
        LogUtil.d("BaseTaskPresenter", "adapter refreshSiteList # notifyDataSetChanged");
        // setData must come before notifyDataSetChanged so the RecyclerView rebinds against the
        // new task and list.
        getAdapter().setData(loadTask, siteList);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onTaskComplete() {
        LogUtil.i(TAG, "onTaskComplete");
        // Each task or site change callback shows a dialog through UiUtil; onSiteDeleted also
        // passes along the deleted site.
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

    protected abstract IBaseTaskPresenter getPresenter();

    protected abstract BaseTaskAdapter getAdapter();
}
