/*
 * Adds to the task presenter contract a route search through given sites.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;

import java.util.List;

public interface IBaseMapPresenter<T> extends IBaseTaskPresenter<T> {
    void searchRoute(List<SiteInfo> siteInfos);
}
