/*
 * Contract for a list adapter that takes a task with its sites and reports how many sites it
 * holds.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public interface IBaseTaskAdapter {
    void setData(TransportTask task, List<SiteInfo> siteInfos);

    int getSiteCount();
}
