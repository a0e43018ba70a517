/*
 * Presenter contract for a task screen covering all of a load task's sites. It exposes the task,
 * its site list and identifying strings, lifecycle hooks and refresh, and contacting a site by a
 * given phone number.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.base.IBasePresenter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public interface IBaseTaskPresenter<T> extends IBasePresenter<T> {

    void onResume();

    void onPause();

    TransportTask getLoadTask();

    String getLoadTaskId();

    String getProductKey();

    String getIndustry();

    List<SiteInfo> getSiteList();

    String getPageFrom();

    void refresh();

    void contactSite(BaseActivity activity, String phone);
}
