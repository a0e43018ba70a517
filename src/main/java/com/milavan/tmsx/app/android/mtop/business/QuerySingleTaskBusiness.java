/*
 * Fetches the transport task for one shipment code and product key and turns the first task in the
 * reply into a TransportTask. Before the callback gets it, the task replaces any entry with the
 * same shipment code in the history list of the shared TransportTaskManager. An empty reply
 * becomes an error callback when the server sent a message, and a null data callback otherwise.
 */
package com.milavan.tmsx.app.android.mtop.business;

import android.text.TextUtils;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.app.android.mtop.request.QuerySingleTaskRequest;
import com.milavan.tmsx.app.android.mtop.response.QuerySingleTaskResponse;
import com.milavan.tmsx.app.android.sdk.TransportTaskManager;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.mtop.BaseBusinessListener;
import com.milavan.tmsx.middleware.mtop.BaseMTopBusiness;
import com.milavan.tmsx.middleware.mtop.event.ErrorEvent;

import java.util.ArrayList;

public class QuerySingleTaskBusiness extends BaseMTopBusiness {

    public QuerySingleTaskBusiness(){
        super(new BaseBusinessListener(TmsxApplication.getInstance()));
    }

    public void query(String shipmentCode, String productKey){
        QuerySingleTaskRequest request = new QuerySingleTaskRequest();
        request.setShipmentCode(shipmentCode);
        request.setProductKey(productKey);
        startRequest(request, QuerySingleTaskResponse.class);
    }

    public void onEvent(QuerySingleTaskResponse event) {
        QuerySingleTaskResponse.Data data = event.getData();
        // Empty means null data, a null list or an empty list. For example, an empty list with a
        // non-empty retMsg gives an ErrorEvent, and with an empty retMsg gives
        // invokeCallbackData(null).
        if (data == null || data.getJsonTransportTaskList() == null || data.getJsonTransportTaskList().isEmpty()) {
            if (!TextUtils.isEmpty(event.getRetMsg())) {
                // Copies the response's api, ret code, message and ret, so the caller can read
                // them from the error callback.
                ErrorEvent errorEvent = new ErrorEvent();
                errorEvent.setApi(event.getApi());
                errorEvent.setRetCode(event.getRetCode());
                errorEvent.setRetMsg(event.getRetMsg());
                errorEvent.setRet(event.getRet());
                invokeCallbackError(errorEvent);
            } else {
                invokeCallbackData(null);
            }
        } else {
            // Only the first list entry is used; the rest are dropped.
            TransportTask transportTask = new TransportTask(data.getJsonTransportTaskList().get(0));
            // History is updated before the callback, so the caller already sees the new task in
            // the manager's list.
            updateHistory(transportTask);
            invokeCallbackData(transportTask);
        }
    }

    /**
     * A null task leaves history unchanged.
     */
    protected void updateHistory(TransportTask transportTask) {
        if (transportTask != null) {
            TransportTaskManager manager = TransportTaskManager.getTransportTaskManager();
            // Creates the list on the shared manager if it does not exist yet, by writing its
            // public field directly.
            if (manager.historyTransportTaskList == null) {
                manager.historyTransportTaskList = new ArrayList<TransportTask>();
            }
            TransportTask existTransportTask = manager.getHisSpecifiedTask(transportTask.getShipmentCode());
            if (existTransportTask != null) {
                // The entry returned for the same shipment code is removed first, so the new task
                // replaces it and is appended at the end.
                manager.historyTransportTaskList.remove(existTransportTask);
            }
            manager.historyTransportTaskList.add(transportTask);
        }
    }
}
