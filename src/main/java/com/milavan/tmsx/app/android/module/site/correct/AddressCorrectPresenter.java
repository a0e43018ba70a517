/*
 * Finds the transport task and stop through TaskDataManager and hands them to the view. It then
 * sends the chosen coordinate, together with the driver's last known position, as an mtop request.
 * init must run before correctAddress, because the request reads mLoadTask and mSiteInfo. A
 * network success closes the loading dialog and reports success, while a failure is routed to
 * mReqCallback.onError to show the message.
 */
package com.milavan.tmsx.app.android.module.site.correct;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.milavan.tmsx.app.android.base.BasePresenter;
import com.milavan.tmsx.app.android.component.amap.location.LocationManagerSingleton;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.middleware.utils.LogUtil;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.util.List;
import java.util.Map;

public class AddressCorrectPresenter extends BasePresenter<AddressCorrectContract.View>
        implements AddressCorrectContract.Presenter {

    private static final String TAG = "AddressCorrectPresenter";

    private TransportTask mLoadTask;
    private SiteInfo mSiteInfo;

    /**
     * Package-private, so only code in this package, such as the activity, creates it.
     */
    AddressCorrectPresenter() {
    }

    @Override
    public void init(String loadTaskId, String siteId) {
        LogUtil.i(TAG, "init, loadTaskId: " + loadTaskId + ", siteId: " + siteId);
        mLoadTask = TaskDataManager.getInstance().getTransportTask(loadTaskId);
        // Both results are kept for correctAddress to read later.
        mSiteInfo = mLoadTask.getSiteInfoBySiteId(siteId);
        // When the view is detached the data is still loaded, but no refresh is sent.
        if (mView != null) {
            AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
            mView.refreshUI(mSiteInfo, location);
        }
    }

    @Override
    public void correctAddress(double currentLat, double currentLng) {
        LogUtil.i(TAG, "correctAddress   <---");
        LogUtil.i(TAG, "correctAddress, latitude = " + currentLat + ", longitude = " + currentLng);
        AMapLocation location = LocationManagerSingleton.getInstance().getLastKnownLocation();
        // The driver's own position is part of the request. Without it nothing is sent and no
        // loading dialog is opened, so there is none to close.
        if (location == null) {
            LogUtil.e(TAG, "correctAddress fail because of location");
            mView.onGetLocationFail();
            return;
        }
        mView.showLoading();
        // The code names no API for the correction; this one sits next to the stop-point APIs.
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.practice.platform.stoppoint.address.correct";
        // latitude and longitude carry the point under the pin, while driverLatitude and
        // driverLongitude carry the device fix. A pin at 30.1, 120.2 with the driver at 30.0,
        // 120.0 sends all four values.
        params.data.put("shipmentCode", mLoadTask.getShipmentCode());
        params.data.put("stopPointId", mSiteInfo.getSiteId());
        params.data.put("latitude", currentLat);
        params.data.put("longitude", currentLng);
        params.data.put("driverLatitude", location.getLatitude());
        params.data.put("driverLongitude", location.getLongitude());
        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<Object, Object>() {
            @Override
            public void onSuccess(Object data, Map<String, List<String>> headers) {
                // The response can arrive after the view has detached, in which case nothing is
                // updated.
                if (mView != null) {
                    mView.closeDialog();
                    mView.onCorrectAddress(true);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object data) {
                // Failures reuse mReqCallback's error path, so they are logged and shown in one
                // place.
                mReqCallback.onError(errorCode, errorMsg);
            }
        });
        LogUtil.i(TAG, "correctAddress   --->");
    }

    /**
     * Handles a CommonData result. A success result closes the dialog and reports success.
     * Otherwise LinkExceptionHandler gets the first chance: if it returns true only the dialog is
     * closed, and if not the error message is shown.
     */
    private ReqCallback<CommonData> mReqCallback = new ReqCallback<CommonData>() {
        @Override
        public void onSuccess(CommonData response) {
            if (mView == null) {
                LogUtil.e(TAG, "correctAddress onSuccess mView is null");
                return;
            }
            if (response.isSuccess()) {
                mView.closeDialog();
                mView.onCorrectAddress(true);
            } else {
                LogUtil.e(TAG, "correctAddress onSuccess fail: " + JSON.toJSONString(response));
                if (LinkExceptionHandler.handleException(response)) {
                    mView.closeDialog();
                } else {
                    mView.showFail(response.getErrorMessage());
                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            LogUtil.e(TAG, "correctAddress onError errorCode: " + errorCode + ", errorMsg: " + errorMessage);
            if (mView != null) {
                mView.showFail(errorMessage);
            }
        }
    };
}
