/*
 * View contract for a single-site screen. The view redraws from one task and one site and reacts
 * to task completion, task or site deletion, and location failure.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.app.android.base.IBaseView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

public interface IBaseSiteView extends IBaseView {

    void refreshUI(TransportTask task, SiteInfo siteInfo);

    void onTaskComplete();

    void onTaskDeleted();

    void onSiteDeleted(SiteInfo siteInfo);

    void onGetLocationFail();
}
