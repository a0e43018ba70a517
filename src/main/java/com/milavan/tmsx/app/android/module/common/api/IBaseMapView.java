/*
 * Adds to the task view contract a callback that receives route search results.
 */
package com.milavan.tmsx.app.android.module.common.api;

import com.milavan.tmsx.middleware.component.amap.search.RouteSearchResult;

public interface IBaseMapView extends IBaseTaskView{
    void onRouteSearch(RouteSearchResult result);
}
