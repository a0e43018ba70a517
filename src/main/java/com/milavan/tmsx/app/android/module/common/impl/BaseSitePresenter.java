/*
 * Presenter base for screens showing one site of one transport task: it reads the product key,
 * task id and site id from the launching Intent, looks the task up in TaskDataManager and takes
 * the site from it. refresh either asks TaskDataManager to reload an active task, whose result
 * comes back through mDataListener, or fetches a complete or uncached task directly with
 * QuerySingleTaskBusiness; both paths end in onGetTask, which replaces the cached task and site
 * and passes them to the view. mDataListener is attached only between onResume and onPause, and
 * every view call goes through getView, which may return null.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.base.BasePresenter;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseSitePresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseSiteView;
import com.milavan.tmsx.app.android.mtop.business.QuerySingleTaskBusiness;
import com.milavan.tmsx.app.android.sdk.WrappedData;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.component.amap.nav.INavigationAdapter;
import com.milavan.tmsx.middleware.component.amap.nav.NavigationAdapterImpl;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.Iterator;
import java.util.List;

public abstract class BaseSitePresenter<T> extends BasePresenter<T> implements
        IBaseSitePresenter<T> {

    private static final String TAG = "BaseSitePresenter";

    protected String mProductKey;  //当前应用

    protected String mLoadTaskId;  //当前车次

    protected String mSiteId;      //当前站点

    /**
     * Null when the task id is not held by TaskDataManager, as for a history task; refresh then
     * loads it with a direct query.
     */
    protected TransportTask mLoadTask;  //当前车次

    /**
     * Stays null until a task containing mSiteId is found; contactSite and navSite do nothing
     * while it is null.
     */
    protected SiteInfo mSiteInfo;       //当前站点

    /**
     * All fields are filled from the Intent here, so they are set before any lifecycle call
     * reaches the presenter.
     */
    protected BaseSitePresenter(Intent intent) {
        initData(intent);
    }

    protected void initData(Intent intent) {
        LogUtil.i(TAG, "initData   <---");
        this.mProductKey = IntentHelper.getProductKey(intent);
        this.mLoadTaskId = IntentHelper.getLoadTaskId(intent);
        this.mSiteId = IntentHelper.getSiteId(intent);
        // Only tasks held by TaskDataManager are found here; for any other id, mLoadTask and
        // mSiteInfo stay null until refresh fetches the task.
        this.mLoadTask = TaskDataManager.getInstance().getTransportTask(mLoadTaskId);
        if (mLoadTask != null) {
            this.mSiteInfo = mLoadTask.getSiteInfoBySiteId(mSiteId);
        }
        LogUtil.i(TAG, "initData   --->");
    }

    @Override
    public void onResume() {
        // For active tasks mDataListener is the only path to onGetTask, so it is registered here
        // and removed in onPause to stop updates while the screen is hidden.
        TaskDataManager.getInstance().addDataListener(mDataListener);
    }

    @Override
    public void onPause() {
        TaskDataManager.getInstance().removeDataListener(mDataListener);
    }

    @Override
    public void refresh() {
        LogUtil.d(TAG, "refresh productKey: " + mProductKey + ", loadTaskId: " + mLoadTaskId);
        // The loading view is later closed by closeDialog in the query callback or the listener;
        // with no view attached, the request is still sent.
        if (getView() != null) {
            getView().showLoading();
        }

        // A null task also takes the direct query path. For example, a task missing from
        // TaskDataManager or one whose isTaskComplete is true is fetched with
        // QuerySingleTaskBusiness, while a cached, incomplete task is reloaded through
        // TaskDataManager.
        if (mLoadTask != null && !mLoadTask.isTaskComplete()) {
            LogUtil.d(TAG, "refresh current");
            TaskDataManager.getInstance().reqTransportTask(mLoadTaskId);
        } else {
            //历史数据，不在TaskDataManager中
            LogUtil.d(TAG, "refresh history");
            QuerySingleTaskBusiness business = new QuerySingleTaskBusiness();
            business.setCallback(new BaseMTopBusiness.Callback() {

                @Override
                public void onData(Object data) {
                    IBaseSiteView baseSiteView = getView();
                    if (baseSiteView != null) {
                        baseSiteView.closeDialog();
                    }
                    TransportTask loadTask = (TransportTask) data;
                    // The reply is ignored unless its shipment code equals mLoadTaskId, so a
                    // mismatched result cannot replace the cached task.
                    if (loadTask != null && mLoadTaskId.equals(loadTask.getShipmentCode())) {
                        //车次信息
                        onGetTask(loadTask);
                    }
                }

                @Override
                public void onError(ErrorEvent event) {
                    IBaseSiteView baseSiteView = getView();
                    if (baseSiteView != null) {
                        baseSiteView.closeDialog();
                    }
                    // Only a non-empty server message is shown; otherwise the failure just closes
                    // the dialog without a message.
                    if (event != null && !TextUtils.isEmpty(event.getRetMsg())) {
                        ToastUtil.show(event.getRetMsg());
                    }
                }
            });
            business.query(mLoadTaskId, mProductKey);
        }
    }

    @Override
    public String getProductKey() {
        return mProductKey;
    }

    @Override
    public String getLoadTaskId() {
        return mLoadTaskId;
    }

    @Override
    public TransportTask getLoadTask() {
        return mLoadTask;
    }

    @Override
    public String getSiteId() {
        return mSiteId;
    }

    @Override
    public SiteInfo getSiteInfo() {
        return mSiteInfo;
    }

    @Override
    public void contactSite(BaseActivity baseActivity) {
        LogUtil.i(TAG, "contactSite   <---");
        if (mSiteInfo == null) {
            LogUtil.w(TAG, "contactSite, siteInfo is null");
            return;
        }
        String contactPhone = mSiteInfo.getContactPhone();
        // An empty phone number leaves the call unplaced and shows nothing to the user.
        if (!StringUtil.isEmpty(contactPhone)) {
            IntentUtil.callPhone(baseActivity, contactPhone);
        }
        LogUtil.i(TAG, "contactSite   --->");
    }

    @Override
    public void navSite(BaseActivity baseActivity) {
        LogUtil.i(TAG, "navSite   <---");
        if (mSiteInfo == null) {
            LogUtil.w(TAG, "navSite, siteInfo is null");
            return;
        }
        // Coordinates come straight from the cached site; an AMapException from the adapter
        // becomes a toast asking the user to install the Amap app.
        LatLng latLng = new LatLng(mSiteInfo.getLat(), mSiteInfo.getLng());
        INavigationAdapter navAdapter = new NavigationAdapterImpl();
        try {
            navAdapter.startNavigation(baseActivity, latLng);
        } catch (AMapException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "navSite exception", e);
            ToastUtil.show("请安装高德地图");
        }
        LogUtil.i(TAG, "navSite   --->");
    }

    private IBaseSiteView getView() {
        // Views that do not implement IBaseSiteView count as absent, so every caller null-checks
        // the result.
        if (mView != null && mView instanceof IBaseSiteView) {
            IBaseSiteView baseView = (IBaseSiteView) mView;
            return baseView;
        }
        return null;
    }

    /**
     * Expects a non-null task; the callers in this class check that and the shipment code first.
     * The task is cached even when the site is missing, but the view is refreshed only when
     * mSiteId is found in it.
     */
    protected void onGetTask(TransportTask loadTask) {
        LogUtil.d(TAG, "onGetTask");
        this.mLoadTask = loadTask;
        this.mSiteInfo = loadTask.getSiteInfoBySiteId(mSiteId);
        if (mSiteInfo == null) {
            LogUtil.e(TAG, "onGetTask, site is not exist");
            return;
        }
        LogUtil.d(TAG, "onGetTask, siteId: " + mSiteId + ", siteName: " + mSiteInfo.getSiteName());
        LogUtil.d(TAG, "onGetTask, siteInfo: " + JSON.toJSONString(mSiteInfo));
        IBaseSiteView baseSiteView = getView();
        if (baseSiteView != null) {
            baseSiteView.refreshUI(mLoadTask, mSiteInfo);
        }
    }

    private DataListener mDataListener = new DataListener() {
        @Override
        public void notifyData(WrappedData data) {
            // Data types are plain integers: 2, 3 and 4 carry a TransportTask to load, 5 and 6 a
            // TransportTask whose shipment code is matched, 8 a CommonData error and 9 a list of
            // SiteInfo; all other types are ignored.
            int dataType = data.getDataType();
            LogUtil.i(TAG, "notifyData   dataType = " + dataType);
            IBaseSiteView baseSiteView = getView();
            switch (dataType) {
                case 2:
                case 3:
                case 4: {
                    if (baseSiteView != null) {
                        baseSiteView.closeDialog();
                    }
                    //车次信息
                    TransportTask loadTask = (TransportTask) data.getData();
                    if (loadTask != null && mLoadTaskId.equals(loadTask.getShipmentCode())) {
                        onGetTask(loadTask);
                    }
                    break;
                }

                case 5: {
                    //车次被删除
                    TransportTask transportTask = (TransportTask) data.getData();
                    // Only a deletion of the task this screen shows calls onTaskDeleted; other
                    // shipment codes are ignored.
                    String shipmentCode = transportTask.getShipmentCode();
                    if (!TextUtils.isEmpty(shipmentCode) && mLoadTaskId.equals(shipmentCode)) {
                        if (baseSiteView != null) {
                            baseSiteView.onTaskDeleted();
                        }
                    }
                    break;
                }

                case 6: {
                    TransportTask transportTask = (TransportTask) data.getData();
                    String shipmentCode = transportTask.getShipmentCode();
                    // Same matching as the deletion case, but a matching task leads to
                    // onTaskComplete.
                    if (!TextUtils.isEmpty(shipmentCode) && mLoadTaskId.equals(shipmentCode)) {
                        if (baseSiteView != null) {
                            baseSiteView.onTaskComplete();
                        }
                    }
                    break;
                }

                case 8: {
                    //请求失败
                    LogUtil.e(TAG, "notifyData TYPE_REQ_ERROR");
                    CommonData commonData = (CommonData) data.getData();
                    if (commonData != null) {
                        LogUtil.e(TAG, "notifyData errorCode: "
                                + commonData.getErrorCode() + ", errorMessage: " + commonData.getErrorMessage());
                        // When LinkExceptionHandler reports that it handled the error, only the
                        // dialog is closed; otherwise the error message goes to showFail.
                        if (LinkExceptionHandler.handleException(commonData)) {
                            //统一处理
                            if (baseSiteView != null) {
                                baseSiteView.closeDialog();
                            }
                        } else {
                            //业务处理
                            if (baseSiteView != null) {
                                baseSiteView.showFail(commonData.getErrorMessage());
                            }
                        }
                    }
                    break;
                }

                case 9: {
                    //站点被删除
                    LogUtil.d(TAG, "notifyData TYPE_SITE_DELETE");
                    // With no view there is nothing to notify, so the list is not scanned; this
                    // return leaves notifyData, just as break would here.
                    if (baseSiteView == null) {
                        return;
                    }
                    List<SiteInfo> list = (List<SiteInfo>) data.getData();
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    for (SiteInfo siteInfo : list) {
                        String shipmentCode = siteInfo.getShipmentCode();
                        String siteId = siteInfo.getSiteId();
                        LogUtil.d(TAG, "notifyData shipmentCode: " + shipmentCode + ", siteId: " + siteId);
                        // A site matches only when both the shipment code and the site id equal
                        // this screen's, so the same site id under another task is skipped; the
                        // loop stops at the first match.
                        if (mLoadTaskId.equals(shipmentCode) && mSiteId.equals(siteId)) {
                            LogUtil.d(TAG, "notifyData found");
                            baseSiteView.onSiteDeleted(siteInfo);
                            break;
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
