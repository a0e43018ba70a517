/*
 * Abstract presenter that adds route searching on top of the task presenter. searchRoute picks a
 * truck or ordinary search from the car setting and passes itself as listener, together with the
 * task ID, page origin and industry. A successful result is forwarded to the attached view when
 * that view is a map view; a failure is only logged.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.content.Intent;

import com.milavan.tmsx.app.android.module.common.RouteSearchHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapPresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseMapView;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchListener;
import com.milavan.tmsx.middleware.component.amap.search.RouteSearchResult;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;

public abstract class BaseMapPresenter<T> extends BaseTaskPresenter<T> implements IBaseMapPresenter<T>,
        RouteSearchListener {

    private static final String TAG = "BaseMapPresenter";

    /**
     * Obtained once from getInstance; searchRoute reads its isTruck flag on every call rather than
     * once at construction.
     */
    protected CarNaviControlInfo mCarInfo;

    protected BaseMapPresenter(Intent intent) {
        super(intent);
        mCarInfo = CarNaviControlInfo.getInstance();
    }

    @Override
    public void searchRoute(List<SiteInfo> siteInfos) {
        if (mCarInfo.isTruck) {
            RouteSearchHelper.searchRoute4Truck(siteInfos, this, getLoadTaskId(), getPageFrom(), getIndustry());
        } else {
            RouteSearchHelper.searchRoute(siteInfos, this, getLoadTaskId(), getPageFrom(), getIndustry());
        }
    }

    @Override
    public void onSuccess(String loadTaskId, RouteSearchResult result) {
        LogUtil.i(TAG, "onSuccess   <---");
        IBaseMapView view = getView();
        if (view != null) {
            view.onRouteSearch(result);
        }
        LogUtil.i(TAG, "onSuccess   --->");
    }

    /**
     * Returns null when no view is attached or the view is not a map view, so a result with no
     * suitable view is dropped.
     */
    private IBaseMapView getView() {
        if (mView != null && mView instanceof IBaseMapView) {
            return (IBaseMapView) mView;
        }
        return null;
    }

    @Override
    public void onFail(String loadTaskId, int errorCode) {
        LogUtil.e(TAG, "onFail   <---");
        LogUtil.e(TAG, "onFail, errorCode = " + errorCode);
        LogUtil.e(TAG, "onFail   --->");
    }
}
