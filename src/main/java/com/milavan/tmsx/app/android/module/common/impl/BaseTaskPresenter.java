/*
 * Base presenter for load/unload task screens, holding one transport task identified by its
 * shipment code. The constructor reads the task id, product key, page source and industry from the
 * launching Intent, falling back to URI query parameters, then takes the cached task from
 * TaskDataManager and sorts its sites. Between onResume and onPause a listener receives
 * TaskDataManager broadcasts and forwards only those matching this task's shipment code to the
 * view. Both that listener and refresh's server query feed onGetTask, which replaces the cached
 * task, re-sorts the sites and redraws the view.
 */
package com.milavan.tmsx.app.android.module.common.impl;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.milavan.tmsx.app.android.base.BaseActivity;
import com.milavan.tmsx.app.android.base.BasePresenter;
import com.milavan.tmsx.app.android.data.loadtask.TaskDataManager;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.module.common.IntentHelper;
import com.milavan.tmsx.app.android.module.common.LoadTaskHelper;
import com.milavan.tmsx.app.android.module.common.api.IBaseTaskPresenter;
import com.milavan.tmsx.app.android.module.common.api.IBaseTaskView;
import com.milavan.tmsx.app.android.mtop.business.QuerySingleTaskBusiness;
import com.milavan.tmsx.app.android.sdk.WrappedData;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.utils.IntentUtil;
import com.milavan.tmsx.app.android.utils.StringUtil;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;

/**
 * 装卸任务基类presenter
 * @param <T>
 */
public abstract class BaseTaskPresenter<T> extends BasePresenter<T> implements IBaseTaskPresenter<T> {
    private static final String TAG = "BaseTaskPresenter";

    /**
     * URI query keys read by parseWeexParams only when the Intent extras lack the product key or
     * the task id.
     */
    private static final String KEY_SHIPMENT_CODE = "shipmentCode";
    private static final String KEY_PRODUCT_KEY = "productKey";
    private static final String KEY_PAGE_FROM = "pageFrom";
    private static final String KEY_INDUSTRY = "industry";

    /**
     * Shipment code of this presenter's task; every listener case and the server callback compare
     * incoming shipment codes against it.
     */
    protected String mLoadTaskId;
    
    protected String mProductKey;
    
    /**
     * May be null when TaskDataManager has no entry for the id, which makes refresh go to the
     * server.
     */
    protected TransportTask mLoadTask;
    
    /**
     * Always rebuilt from mLoadTask by sortSite, so it stays in step with the cached task.
     */
    protected List<SiteInfo> mSortSiteList;
    
    protected String mPageFrom;

    protected String mIndustry;
    
    /**
     * Receives every TaskDataManager broadcast while registered, so each case filters by
     * mLoadTaskId before acting.
     */
    private DataListener mDataListener = new DataListener() {
        @Override
        public void notifyData(WrappedData e) {
            int dataType = e.getDataType();
            LogUtil.i(TAG, "notifyData   dataType = " + dataType);
            // Null when no view is attached or it is not an IBaseTaskView; every case that calls
            // the view then skips the call.
            IBaseTaskView view = getView();
            switch (dataType) {
            case 2:
            case 3:
            case 4:
                TransportTask task = (TransportTask) e.getData();
                // Used only for the log line below.
                String newShipmentCode = task != null ? task.getShipmentCode() : "";
                LogUtil.e(TAG, "notifyData 刷新 shipmentCode (old/new) = " + mLoadTaskId + "," + newShipmentCode);
                //检查transportTask是否为当前task，是刷新UI
                if (task != null && TextUtils.equals(mLoadTaskId, task.getShipmentCode())) {
                    // Runs even without a view, so the cached task and sorted sites still update
                    // while no view is attached.
                    onGetTask(task);
                }
                break;
            case 5:
                //删除
                TransportTask taskDelete = (TransportTask) e.getData();
                String shipmentCode = taskDelete.getShipmentCode();
                // The empty check stops a false match when both codes are null or empty, since
                // TextUtils.equals treats two nulls as equal.
                if (!TextUtils.isEmpty(shipmentCode) && TextUtils.equals(mLoadTaskId, shipmentCode) && view != null) {
                    view.onTaskDeleted();
                }
                break;
            case 6:
                //完成
                TransportTask taskFinish = (TransportTask) e.getData();
                String shipmentCodeComplete = taskFinish.getShipmentCode();
                if (!TextUtils.isEmpty(shipmentCodeComplete) && TextUtils.equals(mLoadTaskId, shipmentCodeComplete)
                        && view != null) {
                    view.onTaskComplete();
                }
                break;
            case 8:
                LogUtil.e(TAG, "notifyData TYPE_REQ_ERROR");
                CommonData commonData = (CommonData) e.getData();
                if (commonData != null) {
                    LogUtil.e(TAG, "notifyData errorCode: " + commonData.getErrorCode() + ", errorMessage: " + commonData.getErrorMessage());
                    // A true result from LinkExceptionHandler only closes the dialog; otherwise
                    // the server message is shown as a failure.
                    if(LinkExceptionHandler.handleException(commonData)){
                        if(view != null){
                            view.closeDialog();
                        }
                    }else {
                        if(view != null){
                            view.showFail(commonData.getErrorMessage());
                        }
                    }
                }
                break;
            case 9:
                LogUtil.d(TAG, "notifyData TYPE_SITE_DELETE");
                if (view != null) {
                    // Only the first site whose shipment code matches this task is passed to the
                    // view; the break ends the scan.
                    List<SiteInfo> siteList = (List<SiteInfo>) e.getData();
                    if (siteList != null && !siteList.isEmpty()) {
                        for (SiteInfo site : siteList) {
                            String shipCode = site.getShipmentCode();
                            LogUtil.d(TAG, "notifyData shipmentCode: " + shipCode);
                            if (TextUtils.equals(mLoadTaskId, shipCode)) {
                                LogUtil.d(TAG, "notifyData found");
                                view.onSiteDeleted(site);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
            }
        }
    };
    
    /**
     * Initialization runs here so the getters and getLoadTask return usable values before
     * onResume.
     */
    protected BaseTaskPresenter(Intent intent) {
        initLoadTask(intent);
    }
    
    private void initLoadTask(Intent intent) {
        LogUtil.i(TAG, "initLoadTask   <---");
        mLoadTaskId = IntentHelper.getLoadTaskId(intent);
        mProductKey = IntentHelper.getProductKey(intent);
        mPageFrom = IntentHelper.getPageFrom(intent);
        mIndustry = IntentHelper.getIndustry(intent);
        LogUtil.d(TAG, "initLoadTask, loadTaskId: " + mLoadTaskId + ", productKey: " + mProductKey);

        // If either key is missing, all four fields are overwritten from the URI, including
        // pageFrom and industry already read from extras; absent query parameters become null.
        if (TextUtils.isEmpty(mProductKey) || TextUtils.isEmpty(mLoadTaskId)) {
            parseWeexParams(intent);
        }

        // Lookup comes after the URI fallback so an id taken from the URI is used.
        mLoadTask = TaskDataManager.getInstance().getTransportTask(mLoadTaskId);
        sortSite();

        LogUtil.i(TAG, "initLoadTask   --->");
    }

    private void parseWeexParams(Intent intent) {
        LogUtil.d(TAG, "parseWeexParams");
        Uri uri = intent.getData();
        // Without a URI the values read from the extras stay as they are.
        if (uri == null) {
            LogUtil.w(TAG, "parseWeexParams return");
            return;
        }
        mLoadTaskId = uri.getQueryParameter(KEY_SHIPMENT_CODE);
        mProductKey = uri.getQueryParameter(KEY_PRODUCT_KEY);
        mPageFrom = uri.getQueryParameter(KEY_PAGE_FROM);
        mIndustry = uri.getQueryParameter(KEY_INDUSTRY);
        LogUtil.d(TAG, "parseWeexParams, loadTaskId: " + mLoadTaskId + ", productKey: " + mProductKey
                + ", pageFrom: " + mPageFrom + ", industry: " + mIndustry);
    }

    private void sortSite() {
        LogUtil.i(TAG, "sortSite   <---");
        mSortSiteList = LoadTaskHelper.sortSite(mLoadTask);
        LogUtil.i(TAG, "sortSite   --->");
    }
    
    @Override
    public void onResume() {
        // Registration lasts only until onPause, so broadcasts sent while paused never reach
        // onGetTask or the view.
        TaskDataManager.getInstance().addDataListener(mDataListener);
    }
    
    @Override
    public void onPause() {
        TaskDataManager.getInstance().removeDataListener(mDataListener);
    }
    
    @Override
    public void refresh() {
        LogUtil.d(TAG, "refresh productKey: " + mProductKey + ", loadTaskId: " + mLoadTaskId);
        // A missing or completed cached task triggers a server query; otherwise the manager is
        // asked, and this branch itself delivers no result, so any update arrives only through
        // mDataListener while resumed.
        if (mLoadTask == null || mLoadTask.isTaskComplete()) {
            //查询服务器
            LogUtil.d(TAG, "refresh querySingleTaskRequest");
            QuerySingleTaskBusiness business = new QuerySingleTaskBusiness();
            business.setCallback(new BaseMTopBusiness.Callback() {
                @Override
                public void onData(Object data) {
                    TransportTask task = (TransportTask) data;
                    //检查transportTask是否为当前task，是刷新UI
                    if (task != null && mLoadTaskId.equals(task.getShipmentCode())) {
                        onGetTask(task);
                    }
                }

                @Override
                public void onError(ErrorEvent error) {
                    // Errors only show a toast; no view callback runs and the cached task is kept.
                    if (error != null && !TextUtils.isEmpty(error.getRetMsg())) {
                        ToastUtil.show(error.getRetMsg());
                    }
                }
            });
            business.query(mLoadTaskId, mProductKey);
        } else {
            LogUtil.d(TAG, "refresh reqTransportTask");
            // Requests the task from TaskDataManager by shipment code; the product key is not
            // passed on this path.
            TaskDataManager.getInstance().reqTransportTask(mLoadTaskId);
        }
    }
    
    @Override
    public String getLoadTaskId() {
        return mLoadTaskId;
    }
    
    @Override
    public String getProductKey() {
        return mProductKey;
    }

    @Override
    public String getPageFrom() {
        return mPageFrom;
    }

    @Override
    public String getIndustry() {
        return mIndustry;
    }

    @Override
    public TransportTask getLoadTask() {
        return mLoadTask;
    }
    
    @Override
    public List<SiteInfo> getSiteList() {
        return mSortSiteList;
    }

    @Override
    public void contactSite(BaseActivity activity, String siteId) {
        LogUtil.i(TAG, "contactSite   <---");
        LogUtil.i(TAG, "contactSite   siteId = " + siteId);
        // Reads mLoadTask directly; an unknown siteId or an empty contact phone leaves the call
        // without effect.
        SiteInfo site = mLoadTask.getSiteInfoBySiteId(siteId);
        if (site != null) {
            String phone = site.getContactPhone();
            if (!StringUtil.isEmpty(phone)) {
                IntentUtil.callPhone(activity, phone);
            }
        }
        LogUtil.i(TAG, "contactSite   --->");
    }

    private IBaseTaskView getView() {
        // instanceof is already false for null; any other view type yields null, which callers
        // treat as no view.
        if (mView != null && (mView instanceof IBaseTaskView)) {
            return (IBaseTaskView) mView;
        }
        return null;
    }

    /**
     * 子类需要根据需要覆写
     * @param transportTask
     */
    protected void onGetTask(TransportTask transportTask) {
        LogUtil.d(TAG, "onGetTask");
        // Assigning before sortSite matters: sorting reads mLoadTask, so the view then receives a
        // task and site list that belong together.
        mLoadTask = transportTask;
        LogUtil.d(TAG, "onGetTask, loadTaskId: " + mLoadTaskId + ", hashCode: " + mLoadTask.hashCode());
        LogUtil.d(TAG, "onGetTask, transportTask: " + transportTask.toString());
        sortSite();
        IBaseTaskView view = getView();
        if (view != null) {
            view.refreshUI(mLoadTask, mSortSiteList);
        }
    }

}
