/*
 * Fetches transport tasks from the server and converts the JSON tasks into TransportTask objects
 * stored in the caller's wrapper. It can ask for all tasks for a plate and driver, or for one task
 * named by the wrapper's shipment code and product key. queryAll and querySingle store the wrapper
 * and driver account in fields before starting the request, and onEvent reads those fields when
 * the response arrives, so one instance serves one request at a time. Responses are handled on a
 * cached thread pool. For a single task, the handler also runs a nested sequence query and blocks
 * until it finishes before handing the wrapper to the callback.
 */
package com.milavan.tmsx.app.android.sdk.net;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.sdk.LogUtil;
import com.milavan.tmsx.app.android.sdk.SdkManager;
import com.milavan.tmsx.app.android.sdk.WrappedData;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.mtop.AppUtil;
import com.milavan.tmsx.app.android.sdk.mtop.BaseBusinessListener;
import com.milavan.tmsx.app.android.sdk.mtop.BaseMTopBusiness;
import com.milavan.tmsx.app.android.sdk.mtop.event.ErrorEvent;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShipmentBusiness extends BaseMTopBusiness {
    /**
     * Set by the latest query call and read by onEvent; its data type decides between list
     * handling and single-task handling.
     */
    private WrappedData wrapper;
    /**
     * A cached pool is used because the response worker submits the sequence query to this same
     * pool and then waits. That needs a second thread, which a cached pool creates when none is
     * idle.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Kept only so the nested sequence query issued from the response handler can send the same
     * driver account.
     */
    private String driverAccount;

    public ShipmentBusiness() {
        super(new BaseBusinessListener(SdkManager.getContext()));
    }

    public void queryAll(WrappedData<List<TransportTask>> wrappedData, String plateNumber, String driverAccount,
        Map<String, String> params) {
        ShipmentRequest shipmentRequest = new ShipmentRequest();
        shipmentRequest.setPlateNumber(plateNumber);
        shipmentRequest.setDriverAccount(driverAccount);
        // The values are set both as request properties and inside a JSON string passed to
        // setData. frontVersion is taken from the app's version name.
        Map<String, String> data = new HashMap<>();
        data.put("plateNumber", plateNumber);
        data.put("driverAccount", driverAccount);
        data.put("frontVersion", AppUtil.getAppVersionInfo().versionName);
        // The extra params are added last, so a key such as plateNumber in params replaces the
        // value put above.
        if(params != null) {
            data.putAll(params);
        }
        shipmentRequest.setData(JSON.toJSONString(data));
        // Stored before startRequest so the fields are already in place when the response handler
        // reads them.
        this.driverAccount = driverAccount;
        this.wrapper = wrappedData;
        startRequest(shipmentRequest, ShipmentResponse.class);
    }

    public void querySingle(WrappedData<TransportTask> wrappedData, String plateNumber, String driverAccount) {
        ShipmentRequest shipmentRequest = new ShipmentRequest();
        // The shipment code and product key come from the wrapper, so it must already carry them;
        // a null wrapper throws here.
        shipmentRequest.setShipmentCode(wrappedData.getShipmentCode());
        shipmentRequest.setProductKey(wrappedData.getProductKey());
        shipmentRequest.setPlateNumber(plateNumber);
        shipmentRequest.setDriverAccount(driverAccount);
        Map<String, String> data = new HashMap<>();
        data.put("plateNumber", plateNumber);
        data.put("driverAccount", driverAccount);
        data.put("shipmentCode", wrappedData.getShipmentCode());
        data.put("productKey", wrappedData.getProductKey());
        data.put("frontVersion", AppUtil.getAppVersionInfo().versionName);
        shipmentRequest.setData(JSON.toJSONString(data));
        this.driverAccount = driverAccount;
        this.wrapper = wrappedData;
        startRequest(shipmentRequest, ShipmentResponse.class);
    }

    @SuppressWarnings("unused")
    public void onEvent(final ShipmentResponse event) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // A response without data gives a null list. Both branches below treat that like
                // an empty list: the wrapper is left unbuilt but is still delivered.
                List<JsonTransportTask> taskList = event.getData() == null ? null : event.getData().getJsonTransportTaskList();
                // With data type 1, every task is converted and the whole list is stored; any
                // other value converts only the first task.
                if (wrapper.getDataType() == 1) {
                    if (taskList != null && !taskList.isEmpty()) {
                        List<TransportTask> transportTaskList = new ArrayList<>();
                        LogUtil.i("拉取运单列表成功，一共" + taskList.size() + "个 =========>");
                        for (JsonTransportTask jsonTransportTask : taskList) {
                            TransportTask transportTask = new TransportTask(jsonTransportTask);
                            LogUtil.i("运单 " + transportTask.getShipmentCode() + " ：");
                            LogUtil.d(transportTask.toString());
                            transportTaskList.add(transportTask);
                        }
                        LogUtil.i("<=========");
                        wrapper.buildData(transportTaskList);
                    }
                } else if (taskList != null && !taskList.isEmpty()) {
                    // Only the first element is used; any further tasks in the response are
                    // ignored on this path.
                    TransportTask transportTask = new TransportTask(taskList.get(0));
                    // Runs before buildData, so the wrapper receives the task after
                    // sortSiteByQuery has been applied, whenever the sequence query returned data.
                    querySiteSeq(transportTask);
                    LogUtil.i("拉取单个运单 " + transportTask.getShipmentCode() + " 成功");
                    LogUtil.d(transportTask.toString());
                    wrapper.buildData(transportTask);
                }
                // Reached on every path, so the callback always receives the wrapper, whether or
                // not it was built.
                invokeCallbackData(wrapper);
            }
        });
    }

    /**
     * Runs the sequence query on the pool and blocks the calling thread until either callback
     * fires, which makes this step synchronous for onEvent. For example, when the query returns a
     * list, onData applies it to the task and counts the latch down from 1 to 0, releasing the
     * await below.
     */
    private void querySiteSeq(final TransportTask transportTask) {
        final CountDownLatch latch = new CountDownLatch(1);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                QueryManualSeqBusiness business = new QueryManualSeqBusiness();
                business.setCallback(new Callback() {
                    @Override
                    public void onData(Object data) {
                        // The data comes from QueryManualSeqBusiness.onEvent and is null when the
                        // response has no body or no result list.
                        List<String> seqList = (List<String>)data;
                        transportTask.sortSiteByQuery(seqList);
                        latch.countDown();
                    }

                    @Override
                    public void onError(ErrorEvent errorEvent) {
                        // An error still releases the latch, so onEvent continues with the task in
                        // its original order.
                        latch.countDown();
                    }
                });
                business.doRequest(transportTask.getShipmentCode(), transportTask.getProductKey(), driverAccount);
            }
        });
        try {
            // The wait has no timeout, so the response worker stays blocked until one of the two
            // callbacks runs.
            latch.await();
        } catch (InterruptedException e) {
            // When interrupted, the wait ends and the task is used in whatever state it has
            // reached.
            e.printStackTrace();
        }
    }


}
