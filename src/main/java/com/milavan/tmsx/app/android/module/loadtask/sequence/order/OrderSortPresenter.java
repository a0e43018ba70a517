/*
 * Drives the order-sorting screen by fetching the task list and the default departure point and
 * pushing both into the view. initData registers a listener on the shared TransportTaskManager,
 * asks it for the task list with a road-sequence flag, then starts a separate request for the
 * departure info. Both results reach the view by casting mView to OrderSortActivity, so this
 * presenter only works when attached to that activity. Route searches go to RouteSearchHelper,
 * which picks a truck or ordinary variant from the inherited car info. detach unregisters the
 * listener in case no task list ever arrived.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence.order;

import android.content.Intent;

import com.milavan.tmsx.app.android.module.common.RouteSearchHelper;
import com.milavan.tmsx.app.android.module.common.impl.BaseMapPresenter;
import com.milavan.tmsx.app.android.module.loadtask.sequence.SiteSortContract;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.WrappedData;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.utils.ToastUtil;
import com.milavan.wireless.hybridx.ecology.api.network.HxNetworkSdk;
import com.milavan.wireless.hybridx.ecology.api.network.impl.mtop.MtopRequestParams;
import com.milavan.wireless.hybridx.ecology.api.network.listener.HxRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSortPresenter extends BaseMapPresenter<SiteSortContract.View> implements SiteSortContract.Presenter {

    private static final String TAG = "OrderSortPresenter";

    /**
     * Kept in a field so detach can unregister it; stays null until initData runs, which is what
     * the null check in detach guards against.
     */
    private DataListener mDataListener;

    OrderSortPresenter(Intent intent) {
        super(intent);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void updateSequence() {

    }

    @Override
    protected void onGetTask(TransportTask task) {

    }

    @Override
    public void searchRoute(List<SiteInfo> siteInfos) {
        // mCarInfo comes from the base presenter; isTruck picks the truck routing helper, and both
        // branches pass the same load task id, page source and industry.
        if (mCarInfo.isTruck) {
            RouteSearchHelper.searchRoute4Truck(siteInfos, this, getLoadTaskId(), getPageFrom(), getIndustry());
        } else {
            RouteSearchHelper.searchRoute(siteInfos, this, getLoadTaskId(), getPageFrom(), getIndustry());
        }
    }

    /**
     * Same truck/non-truck split as searchRoute, but it takes whole tasks and passes no load task
     * id.
     */
    public void searchCardModelsRoute(List<TransportTask> tasks) {
        if (mCarInfo.isTruck) {
            RouteSearchHelper.searchCardModelsRoute4Truck(tasks, this, getPageFrom(), getIndustry());
        } else {
            RouteSearchHelper.searchCardModelsRoute(tasks, this, getPageFrom(), getIndustry());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    public void initData() {
        // Acts as a one-shot listener: it reacts only to data type 1 and unregisters itself once a
        // non-null list has been delivered.
        mDataListener = new DataListener() {

            @Override
            public void notifyData(WrappedData wrappedData) {

                // 1: transport task list
                if (wrappedData.getDataType() == 1) {
                    List<TransportTask> taskList = (List<TransportTask>) wrappedData.getData();

                    // A null list is ignored and the listener stays registered, so a later
                    // delivery can still fill the screen; the list is copied so the view does not
                    // share the manager's list object.
                    if (taskList != null) {
                        ((OrderSortActivity) mView).updateUI(new ArrayList<>(taskList), false);
                        // Removing itself here means later task-list broadcasts no longer redraw
                        // this screen.
                        TransportTaskManager.getTransportTaskManager().removeDataListener(this);
                    }
                }
            }
        };
        // Registered before the request below so that a response delivered to listeners is not
        // missed.
        TransportTaskManager.getTransportTaskManager().addDataListener(mDataListener);

        Map<String, String> params = new HashMap<>();
        params.put("roadSeq", "true");
        TransportTaskManager.getTransportTaskManager().reqTransportTasks(params);

        // Runs independently of the task request; either result can reach the view first.
        getDepartureInfo();

    }


    public void getDepartureInfo() {
        MtopRequestParams params = new MtopRequestParams();
        params.api = "mtop.milavan.tmsx.basic.address.queryDefDepartureInfo";

        // Failures only show the server message as a toast; success is dropped if the view has
        // been detached (mView null) or the response is null.
        HxNetworkSdk.getInstance().requestMtop(params, new HxRequestListener<DepartureInfoResponse, Object>() {

            @Override
            public void onFailure(String errorCode, String errorMsg, Map<String, List<String>> headers, Object data) {
                //处理错误，可以统一处理，也可单独处理
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onSuccess(DepartureInfoResponse response, Map<String, List<String>> headers) {
                //处理返回结果
                if (mView != null && response != null) {
                    ((OrderSortActivity) mView).updateDepartureInfo(response.getData());
                }
            }
        });
    }


    @Override
    public void detach() {
        super.detach();
        // Needed when the task list never arrived, since the listener then has not removed itself.
        if (mDataListener != null) {
            TransportTaskManager.getTransportTaskManager().removeDataListener(mDataListener);
        }
    }

}
