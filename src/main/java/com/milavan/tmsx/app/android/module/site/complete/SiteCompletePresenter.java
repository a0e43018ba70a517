/*
 * Presenter for the site-complete screen; it sends the out-station (leave site) action and reports
 * the result to the view. onGetTask stores the loaded task and this site, then either tells the
 * view the leave already succeeded, when no out-station action remains, or asks it to refresh.
 * leaveSite checks for a remaining out-station action, a next site and a last known location, in
 * that order, before sending the request; every outcome returns through onLeaveSite or
 * onGetLocationFail. An optional geofence around the site calls leaveSite when the device exits
 * it, and detach stops and clears the fences.
 */
package com.milavan.tmsx.app.android.module.site.complete;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.action.ActionBusiness;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.amap.geofence.GeoFenceManagerImpl;
import com.milavan.tmsx.app.android.component.amap.geofence.IGeoFenceCallback;
import com.milavan.tmsx.app.android.component.amap.geofence.IGeoFenceManager;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.impl.BaseSitePresenter;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;

public class SiteCompletePresenter extends BaseSitePresenter<SiteCompleteContract.View>
                                   implements SiteCompleteContract.Presenter, IGeoFenceCallback{

    private static final String TAG = "SiteCompletePresenter";

    /**
     * Radius passed to addGeoFence around the site's coordinates.
     */
    private static final float SITE_FENCE_RADIUS = 150F;

    private IGeoFenceManager mGeoFenceManager;

    SiteCompletePresenter(Intent intent) {
        super(intent);

        // Fence events from this manager arrive in onFenceIn, onFenceStay and onFenceOut below.
        mGeoFenceManager = new GeoFenceManagerImpl(TmsxApplication.getInstance(), this);
    }

    @Override
    public void detach() {
        super.detach();

        // Stopping and clearing the fences on detach keeps a later fence exit from starting
        // leaveSite on a detached presenter.
        mGeoFenceManager.stop();
        mGeoFenceManager.removeAllGeoFence();
    }

    @Override
    public void createGeoFence() {
        LogUtil.i(TAG, "createGeoFence   <---");

        // Old fences are cleared first, so repeated calls keep at most one fence for this site.
        mGeoFenceManager.stop();
        mGeoFenceManager.removeAllGeoFence();

        // No fence is set when this site has no remaining out-station action.
        boolean hasNextTask = LoadTaskHelper.hasNextTask(mSiteInfo, ActionType.OUT_STATION.getType());
        if (!hasNextTask) {
            LogUtil.w(TAG, "createGeoFence no need leave");
            return;
        }

        LatLng latlng = new LatLng(mSiteInfo.getLat(), mSiteInfo.getLng());

        mGeoFenceManager.setActivateAction(3);
        mGeoFenceManager.addGeoFence(latlng, SITE_FENCE_RADIUS);
        mGeoFenceManager.start();

        LogUtil.i(TAG, "createGeoFence   --->");
    }

    @Override
    public void leaveSite(final BaseActivity activity) {
        LogUtil.i(TAG, "leaveSite   <---");
        boolean hasNextTask = LoadTaskHelper.hasNextTask(mSiteInfo, ActionType.OUT_STATION.getType());
        if (!hasNextTask) {
            LogUtil.w(TAG, "leaveSite no need leave");
            // Nothing needs sending, so the leave is reported as successful and the view closes
            // the screen.
            mView.onLeaveSite(true);
            return;
        }

        // A null next site means the last stop, which needs no out-station request.
        SiteInfo nextSite = LoadTaskHelper.getNextSite(mLoadTask, mSiteId);
        if (nextSite == null) {
            LogUtil.w(TAG, "leaveSite no need leave for last site");
            mView.onLeaveSite(true);
            return;
        }

        // Uses the last fix cached in the shared location singleton; null means no location is
        // known yet.
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (location == null) {
            LogUtil.e(TAG, "startLoadTask fail because of location");

            // 发出错误提示
            mView.onGetLocationFail();

            return;
        }

        // The loading dialog stays up until onData closes it or onError shows the failure message.
        mView.showLoading();

        ActionBusiness mtopBusiness = new ActionBusiness();

        mtopBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object o) {
                // The view may have been detached while the request was in flight, so the callback
                // checks before touching it.
                if (mView == null) {
                    LogUtil.e(TAG, "startLoadTask onSuccess mView is null");
                    return;
                }

                mView.closeDialog();
                mView.onLeaveSite(true);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                if (mView != null) {
                    mView.showFail(errorEvent.getRetMsg());
                    mView.onLeaveSite(false);
                }
            }
        });
        // Longitude comes before latitude in this call.
        mtopBusiness.doOutStationRequest(mLoadTaskId, getSiteId(), null,
            location.getLongitude(), location.getLatitude());

        LogUtil.i(TAG, "leaveSite   --->");
    }

    /**
     * A result with isSuccess false is a failure even though the call returned; onLeaveSite(false)
     * is sent before the error is shown.
     */
    private ReqCallback<CommonData> mReqCallback = new ReqCallback<CommonData>() {

        @Override
        public void onSuccess(CommonData data) {
            if (mView == null) {
                LogUtil.e(TAG, "leaveSite onSuccess mView is null");
                return;
            }

            boolean success = data.isSuccess();
            if (success) {
                mView.closeDialog();
                mView.onLeaveSite(true);
            } else {
                LogUtil.e(TAG, "leaveSite onSuccess fail: " + JSON.toJSONString(data));
                mView.onLeaveSite(false);

                // When LinkExceptionHandler recognises the error it handles it, so only the dialog
                // is closed; otherwise the server's error message is shown.
                boolean found = LinkExceptionHandler.handleException(data);
                if(found){
                    mView.closeDialog();
                }else{
                    mView.showFail(data.getErrorMessage());
                }
            }
        }

        @Override
        public void onError(String code, String message) {
            LogUtil.e(TAG, "leaveSite onError errorCode: " + code + ", errorMsg: " + message);

            if (mView != null) {
                mView.showFail(message);
                mView.onLeaveSite(false);
            }
        }
    };

    @Override
    protected void onGetTask(TransportTask loadTask) {
        LogUtil.d(TAG, "onGetTask");

        mLoadTask = loadTask;
        // mSiteInfo, looked up by mSiteId, is what createGeoFence and leaveSite later check for a
        // remaining out-station action.
        mSiteInfo = mLoadTask.getSiteInfoBySiteId(mSiteId);
        LogUtil.d(TAG, "onGetTask, siteId: " + mSiteId + ", siteName: " + mSiteInfo.getSiteName());

        if (mView != null) {
            boolean hasOutTask = LoadTaskHelper.hasNextTask(mSiteInfo, ActionType.OUT_STATION.getType());
            // With no out-station action left there is nothing to show, so the view is told the
            // leave succeeded and moves on.
            if (!hasOutTask) {
                LogUtil.w(TAG, "onGetTask, there is no out task");
                mView.onLeaveSite(true);
            } else {
                mView.refreshUI(mLoadTask, mSiteInfo);
            }
        }
    }

    /**
     * 进入围栏
     * @param customId 关键字，自定义参数
     */
    @Override
    public void onFenceIn(String customId) {
        // Entering the fence is only logged.
        LogUtil.i(TAG, "onFenceIn   <---");
        LogUtil.i(TAG, "onFenceIn   customId: " + customId);
        LogUtil.i(TAG, "onFenceIn   --->");
    }

    /**
     * 在围栏中停留
     * @param customId 关键字，自定义参数
     */
    @Override
    public void onFenceStay(String customId) {
        // Staying in the fence is only logged.
        LogUtil.i(TAG, "onFenceStay   <---");
        LogUtil.i(TAG, "onFenceStay   customId: " + customId);
        LogUtil.i(TAG, "onFenceStay   --->");
    }

    /**
     * 离开围栏
     * @param customId 关键字，自定义参数
     */
    @Override
    public void onFenceOut(String customId) {
        LogUtil.i(TAG, "onFenceOut   <---");
        LogUtil.i(TAG, "onFenceOut   customId: " + customId);

        // Leaving the fence runs the same leave request as completing the slider, with the
        // attached view cast to BaseActivity.
        leaveSite((BaseActivity) mView);

        LogUtil.i(TAG, "onFenceOut   --->");
    }
}
