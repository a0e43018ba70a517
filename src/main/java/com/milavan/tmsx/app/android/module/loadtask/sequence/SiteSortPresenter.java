/*
 * Loads a transport task, offers its unarrived sites for sorting and submits the chosen order to
 * the server. onGetTask stores the task, initialises SiteSequenceHelper from it and pushes the
 * unarrived list to the view. updateSequence later reads the site ids from that same helper, so it
 * depends on onGetTask having run first. The request goes through SortSiteBusiness, whose callback
 * closes the loading dialog and reports either success or the server message.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.module.common.impl.BaseMapPresenter;
import com.milavan.tmsx.app.android.sdk.dto.SiteSeqResult;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.List;

public class SiteSortPresenter extends BaseMapPresenter<SiteSortContract.View> implements SiteSortContract.Presenter {

    private static final String TAG = "SiteSortPresenter";
    /**
     * Shared state: onGetTask fills it and updateSequence reads the ids back from it.
     */
    private SiteSequenceHelper mHelper;


    SiteSortPresenter(Intent intent) {
        super(intent);
        mHelper = new SiteSequenceHelper();
    }

    @Override
    public void updateSequence() {
        try {
            LogUtil.i(TAG, "updateSequence   <---");

            // A null or empty id list only shows a toast; no loading dialog is shown and no
            // request is sent.
            List<String> ids = mHelper.getAllSiteIds();
            if (ids == null || ids.size() == 0) {
                ToastUtil.show("没有需要排序的站点");
                return;
            }

            // The loading dialog opened here is closed in both the data and the error paths of the
            // callback.
            mView.showLoading();

            SortSiteBusiness business = new SortSiteBusiness();
            business.setCallback(new BaseMTopBusiness.Callback() {
                @Override
                public void onData(Object data) {
                    mView.closeDialog();
                    mView.onUpdateSequence(true);
                }

                @Override
                public void onError(ErrorEvent event) {
                    mView.closeDialog();
                    mView.showFail(event.getRetMsg());
                }
            });
            // mLoadTaskId from the base presenter is sent as the shipment code.
            business.doRequest(mLoadTaskId, mProductKey, ids);

            LogUtil.i(TAG, "updateSequence   --->");

        } catch (Exception ex) {
            // An exception while building or starting the request is only printed and is not
            // reported to the view.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onGetTask(TransportTask loadTask) {
        LogUtil.d(TAG, "onGetTask");
        // The task is stored before the helper is initialised from it; the unarrived list then
        // becomes the list the view shows and sorts.
        mLoadTask = loadTask;
        mHelper.init(loadTask);
        mSortSiteList = mHelper.getUnArrivedSiteList();
        System.out.println("=============mSiteList:" + JSON.toJSONString(mSortSiteList));
        // The view may already be detached when the task arrives, so the refresh is skipped then.
        if (mView != null) {
            mView.refreshUI(mLoadTask, mSortSiteList);
        }

    }


    private ReqCallback<SiteSeqResult> mReqCallback = new ReqCallback<SiteSeqResult>() {

        @Override
        public void onSuccess(SiteSeqResult result) {

            if (mView == null) {
                LogUtil.e(TAG, "updateSequence onSuccess mView is null");

            } else {

                // A failed result first goes to LinkExceptionHandler; if it handles it, only the
                // dialog is closed, otherwise the server error message is shown.
                if (result.isSuccess()) {
                    mView.closeDialog();
                    mView.onUpdateSequence(true);
                } else {
                    LogUtil.e(TAG, "updateSequence onSuccess fail: " + JSON.toJSONString(result));
                    if (LinkExceptionHandler.handleException(result)) {
                        mView.closeDialog();
                    } else {
                        mView.showFail(result.getErrorMessage());
                    }

                }
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg) {

            LogUtil.e(TAG, "updateSequence onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            if (mView != null) {
                mView.showFail(errorMsg);
            }
        }
    };


}
