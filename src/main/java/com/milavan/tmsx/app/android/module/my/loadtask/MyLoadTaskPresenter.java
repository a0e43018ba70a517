/*
 * Loads a paged history of transport tasks and hands the growing list to the view. queryLoadTasks
 * resets the page counter to 1 and fetches the first page. queryMoreLoadTasks moves the counter
 * forward, fetches the next page and moves the counter back if the request fails. Both pass
 * results to doTask, which replaces the list on page 1, appends on later pages, and then tells the
 * view through hasMore whether more pages remain. mReqCallback handles TransportResult responses
 * the same way, but it takes the append-or-replace choice from the request context instead of the
 * page number.
 */
package com.milavan.tmsx.app.android.module.my.loadtask;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.base.BasePresenter;
import com.milavan.tmsx.app.android.link.LinkExceptionHandler;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.TransportResult;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallbackV2;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;
import com.milavan.tmsx.middleware.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyLoadTaskPresenter extends BasePresenter<MyLoadTaskContract.View> implements MyLoadTaskContract.Presenter {
    private static final String TAG = "MyLoadTaskPresenter";
    /**
     * A failed result with this error code still ends the load-more state but shows no failure
     * message.
     */
    private static final String ERROR_NO_RESULT = "4";

    /**
     * The request context must be a non-null Boolean: true appends to the current list and false
     * replaces it; unboxing a null context would throw.
     */
    private ReqCallbackV2<TransportResult> mReqCallback = new ReqCallbackV2<TransportResult>() {
        @Override
        public void onSuccess(TransportResult result) {

            if (mView == null) {
                LogUtil.e(TAG, "onSuccess mView is null");
                return;
            }

            boolean append = (Boolean) result.getRequestContext();
            if (result.isSuccess()) {
                // 更新分页数据
                mTotalPage = result.getTotalPage();
                List<TransportTask> transportTaskList = result.getTransportTaskList();
                if (null == transportTaskList) {
                    transportTaskList = new ArrayList<>();
                }
                // The list was already replaced by an empty one when null, so count is simply its
                // size.
                int count = null == transportTaskList ? 0 : transportTaskList.size();
                LogUtil.d(TAG, "onSuccess, append: " + append + ", count: " + count + ", totalPage: " + mTotalPage);
                // 如果是加载更多，则将获取到的数据和原有数据进行合并，并展示；
                //如果是刷新数据，则对原有数据进行替换，并展示
                if (append) {
                    if (mTransportTaskList == null) {
                        mTransportTaskList = new ArrayList<>();
                    }
                    if (count > 0) {
                        mTransportTaskList.addAll(transportTaskList);
                    }
                } else {
                    if (null == transportTaskList) {
                        mTransportTaskList = new ArrayList<>();
                    } else {
                        // Copies the response list so later appends change only the presenter's
                        // own list.
                        mTransportTaskList = new ArrayList<>(transportTaskList);
                    }
                }
                mView.onLoadMoreDone(hasMore());
                mView.refreshUI(mTransportTaskList);
            } else {
                LogUtil.e(TAG, "onSuccess fail: " + JSON.toJSONString(result));
                mView.onLoadMoreDone(hasMore());
                // A failure that LinkExceptionHandler reports as handled, or one carrying
                // ERROR_NO_RESULT, is not shown; every other failure goes to showFail.
                if (!LinkExceptionHandler.handleException(result) && !ERROR_NO_RESULT.equals(result.getErrorCode())) {
                    mView.showFail(result.getErrorMessage());
                }
            }
        }

        @Override
        public void onError(CommonData commonData) {
            boolean append = (Boolean) commonData.getRequestContext();
            LogUtil.e(TAG, "onError, append: " + append + ", commonData: " + JSON.toJSONString(commonData));
            if (append) {
                // A failed append moves the page counter back by one, so the next attempt asks for
                // the same page again.
                mPageNumber -= 1;
            }
            if (mView != null) {
                if (append) {
                    mView.onLoadMoreDone(hasMore());
                }
                mView.showFail(commonData.getErrorMessage());
            }
        }
    };

    /**
     * The list shown in the view: replaced on refresh, grown on load-more, and null until the
     * first successful response.
     */
    private List<TransportTask> mTransportTaskList;
    /**
     * The 1-based page last requested; it stays 0 until a query runs.
     */
    private int mPageNumber;
    /**
     * Set from each response; doTask stores 0 when it gets null data, which makes hasMore return
     * false.
     */
    private int mTotalPage = -1;        // 默认为-1，表示不确定是否还有更多

    @Override
    public void queryLoadTasks() {
        LogUtil.d(TAG, "queryLoadTasks");
        mPageNumber = 1;
        HistoryQueryBusiness historyQueryBusiness = new HistoryQueryBusiness();
        historyQueryBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                doTask((HistoryQueryResponse.Data) data);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                // A failed first-page load leaves the page counter at 1.
                mView.onLoadMoreDone(hasMore());
                mView.showFail(errorEvent.getRetMsg());
            }
        });
        historyQueryBusiness.doRequest(mPageNumber);
    }

    @Override
    public void queryMoreLoadTasks() {
        mPageNumber += 1;
        LogUtil.d(TAG, "queryMoreLoadTasks, pageNumber: " + mPageNumber);
        HistoryQueryBusiness historyQueryBusiness = new HistoryQueryBusiness();
        historyQueryBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                doTask((HistoryQueryResponse.Data) data);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                // Undoes the increment at the start of this method; if page 3 fails, the counter
                // returns to 2 and the next call asks for page 3 again.
                mPageNumber -= 1;
                mView.onLoadMoreDone(hasMore());
                mView.showFail(errorEvent.getRetMsg());
            }
        });
        historyQueryBusiness.doRequest(mPageNumber);
    }

    private void doTask(HistoryQueryResponse.Data data) {

        // 更新分页数据
        mTotalPage = data == null ? 0 : data.getTotalPage();
        List<TransportTask> transportTaskList = data == null ? null : data.getTransportTaskList();
        if (null == transportTaskList) {
            transportTaskList = new ArrayList<>();
        }

        int count = null == transportTaskList ? 0 : transportTaskList.size();
        if (null != transportTaskList) {
            for (TransportTask task : transportTaskList) {
                // Every task on the incoming page is marked spread before it is shown.
                task.getUIConfig().setSpread(true);
            }
        }

        // 如果是加载更多，则将获取到的数据和原有数据进行合并，并展示；
        //如果是刷新数据，则对原有数据进行替换，并展示
        if (mPageNumber != 1) {
            if (mTransportTaskList == null) {
                mTransportTaskList = new ArrayList<>();
            }
            if (count > 0) {
                mTransportTaskList.addAll(transportTaskList);
            }
        } else {
            if (null == transportTaskList) {
                mTransportTaskList = new ArrayList<>();
            } else {
                mTransportTaskList = new ArrayList<>(transportTaskList);
            }
        }
        mView.onLoadMoreDone(hasMore());
        mView.refreshUI(mTransportTaskList);
    }

    private boolean hasMore() {
        LogUtil.d(TAG, "hasMore, totalPage: " + mTotalPage + ", pageNumber: " + mPageNumber);
        // The total is not known yet, so more pages are assumed.
        if (-1 == mTotalPage) {
            return true;
        }
        // Page 2 of 3 gives true, so the view can load more; page 3 of 3 gives false.
        return mPageNumber < mTotalPage;
    }
}
