/*
 * Shared presenter logic for the site detail screen. It answers which action comes next for the
 * current site, and it sends the arrive and leave requests with the device's last known position.
 * The next-action answers read mLoadTask and mSiteInfo, which are held by the base presenter, and
 * the activity queries them in refreshUI and onSlide. Each request shows loading on the view, and
 * its callback later reports back through onArriveSite or onLeaveSite. A fence error on arrival is
 * routed to onOutsideOfFence instead of a plain failure message.
 */
package com.milavan.tmsx.app.android.module.site.detail.common.impl;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.milavan.tmsx.app.android.action.ActionBusiness;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.module.common.BizType;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.impl.BaseSitePresenter;
import com.milavan.tmsx.app.android.module.site.detail.common.api.IBaseDetailPresenter;
import com.milavan.tmsx.app.android.module.site.detail.common.api.IBaseDetailView;
import com.milavan.tmsx.app.android.sdk.dto.ActionType;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;

public abstract class BaseDetailPresenter<T> extends BaseSitePresenter<T> implements IBaseDetailPresenter<T> {
    private static final String TAG = "BaseDetailPresenter";
    /**
     * Either of these two codes, whether it comes as the server error code or the request return
     * code, means the position was outside the site fence.
     */
    public static final String LOCATION_NOT_IN_FENCE_PRACTICE = "ERROR_CHECK_TRANSPORT_IN_FENCE";
    public static final String LOCATION_NOT_IN_FENCE_V2X = "5002";
    /**
     * Result handler for leave requests that return a CommonData. When isSuccess is true, it
     * closes the dialog and reports true. Otherwise LinkExceptionHandler gets the first chance,
     * and the server message is shown only when the handler does not take the error. Both failure
     * paths tell the view false, so the slider resets.
     */
    protected ReqCallback<CommonData> mReqCallbackLeave = new ReqCallback<CommonData>() {
        @Override public void onSuccess(CommonData commonData) {
            IBaseDetailView view = getView();
            if (view == null) {
                LogUtil.e(TAG, "leaveSite onSuccess mView is null");
                return;
            }
            if (commonData.isSuccess()) {
                view.closeDialog();
                view.onLeaveSite(true);
            } else {
                LogUtil.e(TAG, "leaveSite onSuccess fail: " + JSON.toJSONString(commonData));
                if (LinkExceptionHandler.handleException(commonData)) {
                    view.closeDialog();
                } else {
                    view.showFail(commonData.getErrorMessage());
                }
                view.onLeaveSite(false);
            }
        }

        @Override public void onError(String errorCode, String errorMsg) {
            LogUtil.e(TAG, "leaveSite onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            IBaseDetailView view = getView();
            if (view == null) {
                return;
            }
            view.showFail(errorMsg);
            view.onLeaveSite(false);
        }
    };
    /**
     * Same shape as the leave handler, but the fence codes are checked before
     * LinkExceptionHandler. An out-of-fence reply therefore always opens the fence dialog for the
     * current site.
     */
    private ReqCallback<CommonData> mReqCallbackArrive = new ReqCallback<CommonData>() {
        @Override public void onSuccess(CommonData commonData) {
            IBaseDetailView view = getView();
            if (view == null) {
                LogUtil.e(TAG, "arriveSite onSuccess mView is null");
                return;
            }
            if (commonData.isSuccess()) {
                view.closeDialog();
                view.onArriveSite(true);
            } else {
                LogUtil.e(TAG, "arriveSite onSuccess fail: " + JSON.toJSONString(commonData));
                if (LOCATION_NOT_IN_FENCE_V2X.equals(commonData.getErrorCode())
                    || LOCATION_NOT_IN_FENCE_PRACTICE.equals(commonData.getErrorCode())) {
                    view.closeDialog();
                    view.onOutsideOfFence(mSiteInfo);
                } else if (LinkExceptionHandler.handleException(commonData)) {
                    view.closeDialog();
                } else {
                    view.showFail(commonData.getErrorMessage());
                }
                view.onArriveSite(false);
            }
        }

        @Override public void onError(String errorCode, String errorMsg) {
            LogUtil.e(TAG, "arriveSite onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            IBaseDetailView view = getView();
            if (view == null) {
                return;
            }
            view.showFail(errorMsg);
            view.onArriveSite(false);
        }
    };
    /**
     * This is the arrive request callback. Data back means the arrival was accepted. A fence error
     * shows the fence dialog, any other error reports the server message, and both report false.
     */
    private BaseMTopBusiness.Callback mInCallback = new BaseMTopBusiness.Callback() {
        @Override public void onData(Object data) {
            IBaseDetailView view = getView();
            if (view == null) {
                LogUtil.e(TAG, "arriveSite onSuccess mView is null");
                return;
            }
            view.closeDialog();
            view.onArriveSite(true);
        }

        // Fence errors close the loading dialog and pass the current site to the view's fence
        // dialog. Any other error shows the return message.
        @Override public void onError(ErrorEvent event) {
            IBaseDetailView view = getView();
            if (view != null) {
                if (LOCATION_NOT_IN_FENCE_V2X.equals(event.getRetCode())
                    || LOCATION_NOT_IN_FENCE_PRACTICE.equals(event.getRetCode())) {
                    view.closeDialog();
                    view.onOutsideOfFence(mSiteInfo);
                } else {
                    view.showFail(event.getRetMsg());
                }
                view.onArriveSite(false);
            }
        }
    };
    protected BaseDetailPresenter(Intent intent) {
        super(intent);
    }

    /**
     * True only for a native ZhongXiaoJian task that also reports isXpm; false when no task is
     * loaded.
     */
    @Override public boolean isXinPeiMeng() {
        if (mLoadTask == null) {
            return false;
        }
        return BizType.isZhongXiaoJianNative(mLoadTask.getSolutionCode()) && mLoadTask.isXpm();
    }

    /**
     * A missing task or site, a task not yet started, or a site whose tasks are all complete each
     * block actions. When leave is next, BaiGuoYuan tasks return false. Every other combination
     * returns true.
     */
    @Override public boolean canDoAction() {
        if (mLoadTask == null || mSiteInfo == null) {
            LogUtil.e(TAG, "canDoAction no data");
            return false;
        }
        if (!mLoadTask.isTaskStart() || mSiteInfo.isAllTaskComplete()) {
            LogUtil.e(TAG, "canDoAction bad state");
            return false;
        }
        if (nextIsLeave()) {
            if (BizType.isBaiGuoYuan(mLoadTask.getSolutionCode())) {
                return false;
            } else if (!BizType.isZhongXiaoJianNative(mLoadTask.getSolutionCode())) {
                boolean isYiDong = BizType.isYiDongZhanDian(mLoadTask.getSolutionCode());
            }
        }
        return true;
    }

    /**
     * Arrive and leave depend on whether the site still has a pending task of the in-station or
     * out-station action type.
     */
    @Override public boolean nextIsArrive() {
        return LoadTaskHelper.hasNextTask(mSiteInfo, ActionType.IN_STATION.getType());
    }

    /**
     * Pickup and sign also require the site to be flagged as a pickup or delivery site. These
     * methods read mSiteInfo directly and rely on it being loaded, which refreshUI ensures by
     * calling canDoAction first.
     */
    @Override public boolean nextIsPickup() {
        return mSiteInfo.isPickUp() && mSiteInfo.nextIsPickup();
    }

    @Override public boolean nextIsSign() {
        return mSiteInfo.isDelivery() && mSiteInfo.nextIsSign();
    }

    @Override public boolean nextIsLeave() {
        return LoadTaskHelper.hasNextTask(mSiteInfo, ActionType.OUT_STATION.getType());
    }

    /**
     * Uses the location manager's last known fix rather than asking for a new one. With no fix,
     * the view is told at once and no request is sent. The request carries the task id, the site
     * id, then longitude and latitude, and its result arrives in mInCallback.
     */
    @Override public void arriveSite(BaseActivity activity) {
        LogUtil.i(TAG, "arriveSite   <---");
        IBaseDetailView view = getView();
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (location == null) {
            LogUtil.e(TAG, "arriveSite fail because of location");
            view.onGetLocationFail();
            return;
        }

        view.showLoading();
        ActionBusiness business = new ActionBusiness();
        business.setCallback(mInCallback);
        business.doInStationRequest(mLoadTaskId, getSiteId(), location.getLongitude(),
                                    location.getLatitude());

        LogUtil.i(TAG, "arriveSite   --->");
    }

    /**
     * Same flow as arriveSite, but it builds a fresh callback for each call. Returned data closes
     * the dialog and reports true. An error closes the dialog, shows the returned message and
     * reports false.
     */
    @Override public void leaveSite(BaseActivity activity) {
        LogUtil.i(TAG, "leaveSite   <---");
        IBaseDetailView view = getView();
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        if (location == null) {
            LogUtil.e(TAG, "leaveSite fail because of location");
            view.onGetLocationFail();
            return;
        }

        view.showLoading();
        ActionBusiness business = new ActionBusiness();
        business.setCallback(new BaseMTopBusiness.Callback() {
            @Override public void onData(Object data) {
                IBaseDetailView view = getView();
                if (view == null) {
                    LogUtil.e(TAG, "leaveSite onSuccess mView is null");
                    return;
                }
                view.closeDialog();
                view.closeDialog();
                view.onLeaveSite(true);
            }

            @Override public void onError(ErrorEvent event) {
                IBaseDetailView view = getView();
                if (view == null) {
                    LogUtil.e(TAG, "leaveSite onSuccess mView is null");
                    return;
                }
                view.closeDialog();
                view.showFail(event.getRetMsg());
                view.onLeaveSite(false);
            }
        });
        business.doOutStationRequest(mLoadTaskId, getSiteId(), null, location.getLongitude(),
                                     location.getLatitude());
        LogUtil.i(TAG, "leaveSite   --->");
    }

    /**
     * Returns the attached view only when it implements IBaseDetailView, and null otherwise, so
     * every callback checks the result before using it.
     */
    protected IBaseDetailView getView() {
        return (mView != null && mView instanceof IBaseDetailView) ? (IBaseDetailView)mView : null;
    }
}
