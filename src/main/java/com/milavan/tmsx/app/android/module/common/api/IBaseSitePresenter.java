/*
 * Presenter contract for a screen centred on one site within a load task. It exposes the task and
 * site it holds with their identifying strings, along with lifecycle hooks, refresh, and
 * activity-bound actions for contacting and navigating to that site.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.base.IBasePresenter;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

public interface IBaseSitePresenter<T> extends IBasePresenter<T> {

    void onResume();

    void onPause();

    TransportTask getLoadTask();

    SiteInfo getSiteInfo();

    String getSiteId();

    String getLoadTaskId();

    String getProductKey();

    void refresh();

    void contactSite(BaseActivity activity);

    void navSite(BaseActivity activity);
}
