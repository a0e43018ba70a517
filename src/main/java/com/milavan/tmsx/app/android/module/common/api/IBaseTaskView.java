/*
 * View contract for a multi-site task screen. The view redraws from the task plus its full site
 * list and reacts to completion, deletion and location failure events.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.app.android.base.IBaseView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public interface IBaseTaskView extends IBaseView {

	void refreshUI(TransportTask task, List<SiteInfo> siteInfos);

	void onTaskComplete();

	void onTaskDeleted();

	void onSiteDeleted(SiteInfo siteInfo);

	void onGetLocationFail();
}
