/*
 * Keeps one process-wide store of transport tasks and reports every change to registered listeners
 * on the main thread. Builder collects the settings, and initialize hands them to init, which
 * wipes any earlier state first; while those params are null, every request method sends nothing.
 * List queries replace the cached task list wholesale. Single-task queries go through
 * TransportCallback, which swaps in, appends or removes one task in a copied list. Pushed messages
 * arrive through onNotify and either notify listeners directly or start a single-task query.
 * Results and errors are posted to a main-thread Handler and fanned out by notifyChange, and
 * failures also reach the configured ErrorCallback.
 */
package com.milavan.tmsx.app.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.tmsx.app.android.sdk.dto.CommonData;
import com.milavan.tmsx.app.android.sdk.dto.SiteDeleteMsg;
import com.milavan.tmsx.app.android.sdk.dto.SiteInfo;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.app.android.sdk.interfaces.DataListener;
import com.milavan.tmsx.app.android.sdk.interfaces.ErrorCallback;
import com.milavan.tmsx.app.android.sdk.interfaces.ReqCallback;
import com.milavan.tmsx.app.android.sdk.interfaces.TaskManager;
import com.milavan.tmsx.app.android.sdk.interfaces.Y2Logger;
import com.milavan.tmsx.app.android.sdk.mtop.BaseMTopBusiness;
import com.milavan.tmsx.app.android.sdk.mtop.event.ErrorEvent;
import com.milavan.tmsx.app.android.sdk.net.ShipmentBusiness;
import com.milavan.tmsx.v2x.mobile.constant.NotifyEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class TransportTaskManager implements TaskManager {
    private static final String TAG = "TransportTaskManager, ";

    /**
     * Created lazily by getUiHandler and bound to the main looper, so every posted runnable runs
     * on the UI thread.
     */
    private Handler uiHandler;
    /**
     * Set by init from the Builder and cleared by destroy; while it is null, the request methods
     * send nothing and onNotify ignores pushes.
     */
    public InitParams params;
    /**
     * Copy-on-write, so notifyChange can iterate while listeners are added or removed;
     * addDataListener keeps out duplicates.
     */
    private List<DataListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Created eagerly when the class loads; both static getters return it, and Builder.initialize
     * configures it.
     */
    private static TransportTaskManager transportTaskManager = new TransportTaskManager();

    // 运输任务列表
    private List<TransportTask> transportTaskList;
    // 历史运输任务列表
    public List<TransportTask> historyTransportTaskList;

    public static final int APP_MODE_PHONE = 0;
    public static final int APP_MODE_MIRROR = 1;

    /**
     * Calls destroy first, so listeners and both cached lists from an earlier setup are dropped
     * before the new params apply; listeners must therefore be registered after initialize.
     */
    private void init(InitParams params){
        LogUtil.d(TAG + "init");
        destroy();
        this.params = params;
    }

    /**
     * Returns the manager to its uninitialised state: with params null, later requests and pushes
     * do nothing until initialize runs again.
     */
    public void destroy() {
        LogUtil.d(TAG + "destroy");
        params = null;
        listeners.clear();
        transportTaskList = null;
        historyTransportTaskList = null;
    }

    public InitParams getParams() {
        return params;
    }

    /**
     * Returns the same instance as getTransportTaskManager, seen only through the TaskManager
     * interface.
     */
    public static TaskManager getTaskManager() {
        return transportTaskManager;
    }

    public static TransportTaskManager getTransportTaskManager() {
        return transportTaskManager;
    }

    /**
     * Scans the live list linearly with TextUtils.equals, so a null code matches a task whose code
     * is also null; returns the first match, or null when the list is unset or holds no match.
     */
    public TransportTask getSpecifiedTask(String shipmentCode) {
        LogUtil.d(TAG + "getSpecifiedTask, shipmentCode: " + shipmentCode);
        TransportTask task = null;
        if (transportTaskList == null) {
            return task;
        }
        for (TransportTask temp : transportTaskList) {
            if (TextUtils.equals(temp.getShipmentCode(), shipmentCode)) {
                task = temp;
                LogUtil.d(TAG + "getSpecifiedTask, shipmentCode: " + shipmentCode + ", hashCode: " + task.hashCode());
                break;
            }
        }
        return  task;
    }

    // 获取特定的历史追踪列表的运输任务。
    public TransportTask getHisSpecifiedTask(String shipmentCode) {
        LogUtil.d(TAG + "getHisSpecifiedTask, shipmentCode: " + shipmentCode);
        TransportTask task = null;
        if (historyTransportTaskList == null) {
            return task;
        }
        for (TransportTask temp : historyTransportTaskList) {
            if (TextUtils.equals(temp.getShipmentCode(), shipmentCode)) {
                task = temp;
                LogUtil.d(TAG + "getHisSpecifiedTask, shipmentCode: " + shipmentCode + ", hashCode: " + task.hashCode());
                break;
            }
        }
        return  task;
    }

    /**
     * Removes the first matching task through the iterator, which avoids a
     * ConcurrentModificationException, and returns it; a null result means nothing was removed,
     * and onNotify then skips notifying.
     */
    TransportTask removeSpecifiedTask(String shipmentCode) {
        LogUtil.d(TAG + "removeSpecifiedTask, shipmentCode: " + shipmentCode);
        TransportTask task = null;
        if (transportTaskList == null) {
            return task;
        }
        for (Iterator<TransportTask> iterator = transportTaskList.iterator(); iterator.hasNext(); ) {
            TransportTask next = iterator.next();
            if (TextUtils.equals(next.getShipmentCode(), shipmentCode)) {
                iterator.remove();
                task = next;
                break;
            }
        }
        return task;
    }

    /**
     * Looks in the live list first and falls back to history, so a shipment held in both yields
     * the live task's key; WrappedData.buildTaskWrapper uses it to pre-fill wrappers.
     */
    String getProductKey(String shipmentCode) {
        TransportTask task = getSpecifiedTask(shipmentCode);
        if (task == null) {
            task = getHisSpecifiedTask(shipmentCode);
        }
        return task == null ? null : task.getProductKey();
    }

    @Override
    public synchronized void addDataListener(DataListener listener) {
        LogUtil.d(TAG + "addDataListener");
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public synchronized void removeDataListener(DataListener listener) {
        LogUtil.d(TAG + "removeDataListener");
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public synchronized List<TransportTask> getTransportTaskList() {
        return transportTaskList;
    }

    @Override
    public synchronized TransportTask getTransportTask(String shipmentCode) {
        return getSpecifiedTask(shipmentCode);
    }

    @Override
    public synchronized void reqTransportTasks() {
        reqTransportTasks(new HashMap<>());
    }

    @Override
    public synchronized void reqTransportTasks(Map<String, String> dailyHeaders) {
        LogUtil.d(TAG + "reqTransportTasks");
        ShipmentBusiness shipmentBusiness = new ShipmentBusiness();
        shipmentBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                WrappedData<List<TransportTask>> wrapper = (WrappedData<List<TransportTask>>) data;
                // The whole cache is swapped rather than merged; a null list from the server
                // clears it.
                transportTaskList = wrapper.getData();
                LogUtil.d(TAG + "ListCallback onSuccess, size: "
                        + ((transportTaskList == null) ? 0 : transportTaskList.size()));

                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyChange(wrapper);
                    }
                });
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The error callback receives the code, the message and a two-item list
                        // naming the failed request and the API it called.
                        if (params != null &&params.getErrorCallback() != null) {
                            List<String> interfaceInfoList = new ArrayList<>();
                            interfaceInfoList.add("Tmsx请求失败");
                            interfaceInfoList.add("mtop.milavan.tmsx.practice.platform.shipment.query");
                            params.getErrorCallback().onError(errorEvent.getRetCode(), errorEvent.getRetMsg(), interfaceInfoList);
                        }

                        // Listeners also learn of the failure through a type 8 wrapper whose
                        // CommonData holds the error code and message.
                        WrappedData<CommonData> wrapper = WrappedData.buildWrapper(8);
                        CommonData data = new CommonData();
                        data.setErrorCode(errorEvent.getRetCode());
                        data.setErrorMessage(errorEvent.getRetMsg());
                        wrapper.buildData(data);
                        notifyChange(wrapper);
                    }
                });
            }
        });
        if (params != null) {
            // The caller's headers are passed through here; the ReqCallback variant passes null
            // instead.
            shipmentBusiness.queryAll(WrappedData.buildAllTasksWrapper(),  params.getPlateNumber(), params.getUserId(), dailyHeaders);
        }

    }

    @Override
    public synchronized void reqTransportTasks(ReqCallback<List<TransportTask>> callback) {
        LogUtil.d(TAG + "reqTransportTasks callback");
        ShipmentBusiness shipmentBusiness = new ShipmentBusiness();
        shipmentBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                WrappedData<List<TransportTask>> wrapper = (WrappedData<List<TransportTask>>) data;
                transportTaskList = wrapper.getData();
                LogUtil.d(TAG + "ListCallback onSuccess, size: "
                        + ((transportTaskList == null) ? 0 : transportTaskList.size()));
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(wrapper.getData());
                        }
                        notifyChange(wrapper);
                    }
                });
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the caller hears first, then the error callback, then
                        // listeners through a type 8 wrapper.
                        if (callback != null) {
                            callback.onError(errorEvent.getRetCode(), errorEvent.getRetMsg());
                        }
                        if (params != null &&params.getErrorCallback() != null) {
                            List<String> interfaceInfoList = new ArrayList<>();
                            interfaceInfoList.add("Tmsx请求失败");
                            interfaceInfoList.add("mtop.milavan.tmsx.practice.platform.shipment.query");
                            params.getErrorCallback().onError(errorEvent.getRetCode(), errorEvent.getRetMsg(), interfaceInfoList);
                        }
                        WrappedData<CommonData> wrapper = WrappedData.buildWrapper(8);
                        CommonData data = new CommonData();
                        data.setErrorCode(errorEvent.getRetCode());
                        data.setErrorMessage(errorEvent.getRetMsg());
                        wrapper.buildData(data);
                        notifyChange(wrapper);
                    }
                });
            }
        });
        if (params != null) {
            shipmentBusiness.queryAll(WrappedData.buildAllTasksWrapper(), params.getPlateNumber(), params.getUserId(), null);
        }

    }

    @Override
    public synchronized void reqTransportTask(String shipmentCode) {
        LogUtil.d(TAG + "reqTransportTask shipmentCode: " + shipmentCode);
        TransportCallback transportCallback = new TransportCallback(shipmentCode);
        ShipmentBusiness shipmentBusiness = new ShipmentBusiness();
        shipmentBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                transportCallback.onSuccess((WrappedData<TransportTask>) data);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                transportCallback.onError(errorEvent.getRetCode(), errorEvent.getRetMsg());
            }
        });
        if (params != null) {
            shipmentBusiness.querySingle(WrappedData.buildTaskWrapper(shipmentCode), params.getPlateNumber(), params.getUserId());
        }

    }

    /**
     * Works like reqTransportTask, but sets dataType 4 and replaces the wrapper's productKey with
     * the given one when that key is non-empty.
     */
    void reqUpdateTransportTask(String shipmentCode, String productKey) {
        LogUtil.d(TAG + "reqUpdateTransportTask shipmentCode: " + shipmentCode + ", productKey: " + productKey);
        TransportCallback transportCallback = new TransportCallback(shipmentCode);
        ShipmentBusiness shipmentBusiness = new ShipmentBusiness();
        shipmentBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                transportCallback.onSuccess((WrappedData<TransportTask>) data);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                transportCallback.onError(errorEvent.getRetCode(), errorEvent.getRetMsg());
            }
        });
        WrappedData<TransportTask> taskWrappedData = WrappedData.buildTaskWrapper(shipmentCode);
        // An empty key keeps the one buildTaskWrapper looked up from the cached lists.
        if (!TextUtils.isEmpty(productKey)) {
            taskWrappedData.productKey = productKey;
        }
        taskWrappedData.dataType = 4;
        if (params != null) {
            shipmentBusiness.querySingle(taskWrappedData, params.getPlateNumber(), params.getUserId());
        }
    }

    // 支持回调，用来标识返回失败
    @Override
    public synchronized void reqTransportTask(String shipmentCode, ReqCallback<TransportTask> callback) {
        LogUtil.d(TAG + "reqTransportTask shipmentCode: " + shipmentCode);
        // Passing the caller's callback lets TransportCallback report the result or the error to
        // it once, on the main thread, before listeners hear of it; the query uses dataType 4 with
        // the looked-up productKey.
        TransportCallback transportCallback = new TransportCallback(shipmentCode, callback);
        ShipmentBusiness shipmentBusiness = new ShipmentBusiness();
        shipmentBusiness.setCallback(new BaseMTopBusiness.Callback() {
            @Override
            public void onData(Object data) {
                transportCallback.onSuccess((WrappedData<TransportTask>) data);
            }

            @Override
            public void onError(ErrorEvent errorEvent) {
                transportCallback.onError(errorEvent.getRetCode(), errorEvent.getRetMsg());
            }
        });
        WrappedData<TransportTask> taskWrappedData = WrappedData.buildTaskWrapper(shipmentCode);
        taskWrappedData.dataType = 4;
        if (params != null) { // 查询运输任务详情接口
            shipmentBusiness.querySingle(taskWrappedData, params.getPlateNumber(), params.getUserId());
        }
    }

    /**
     * Hands a pushed task message (a NotifyEnum code and its JSON body) on to the listeners: a
     * finished, cancelled or closed shipment leaves the list (type 6 when finished, else 5), a
     * stop point deletion gives the deleted sites (9), a login elsewhere gives the message (7), and
     * any other message refreshes its shipment (2, or 3 when it is new to the list).
     */
    public synchronized void onNotify(int msgType, String msg) {
        LogUtil.d(TAG + "onNotify, msgType: " + msgType);
        // Pushes are dropped entirely until initialize has set params.
        if (params == null) {
            return;
        }
        // If parsing yields null, shipmentCode stays null, and the lookups below can then match
        // only tasks whose code is also null.
        JSONObject body = JSON.parseObject(msg);
        String shipmentCode = body == null ? null : body.getString("shipmentCode");
        final WrappedData wrapper;
        if (msgType == NotifyEnum.APP_LOGIN.getValue()) {
            wrapper = WrappedData.buildWrapper(DataListener.TYPE_LOGIN).buildData(body);
        } else if (msgType == NotifyEnum.STOP_POINT_DELETE.getValue()) {
            // The message is parsed a second time into SiteDeleteMsg to read its stop point ids.
            // Ids with no matching site on the cached task are skipped, and an unknown shipment
            // yields an empty list.
            SiteDeleteMsg deleteMsg = JSON.parseObject(msg, SiteDeleteMsg.class);
            TransportTask task = getSpecifiedTask(shipmentCode);
            List<SiteInfo> sites = new ArrayList<>();
            if (task != null && deleteMsg.getStopPointIds() != null) {
                for (String stopPointId : deleteMsg.getStopPointIds()) {
                    SiteInfo site = task.getSiteInfoBySiteId(stopPointId);
                    if (site != null) {
                        sites.add(site);
                    }
                }
            }
            wrapper = WrappedData.buildWrapper(DataListener.TYPE_SITE_DELETE).buildData(sites);
        } else if (msgType == NotifyEnum.SHIPMENT_CODE_CLOSE_BY_FINISH.getValue()
                || msgType == NotifyEnum.SHIPMENT_CODE_CLOSE_BY_CANCEL.getValue()
                || msgType == NotifyEnum.SHIPMENT_CODE_CLOSE_BY_TOOL.getValue()) {
            // The task is taken out of the cached list in place; if it was not cached, listeners
            // are not told at all.
            TransportTask task = removeSpecifiedTask(shipmentCode);
            if (task == null) {
                return;
            }
            int type = msgType == NotifyEnum.SHIPMENT_CODE_CLOSE_BY_FINISH.getValue()
                    ? DataListener.TYPE_FINISH_TASK : DataListener.TYPE_CLOSE_TASK;
            wrapper = WrappedData.buildWrapper(type).buildData(task);
        } else {
            // Any other push code re-queries that shipment, and the TransportCallback result
            // notifies listeners; a push without a shipment code does nothing.
            if (!TextUtils.isEmpty(shipmentCode)) {
                reqTransportTask(shipmentCode);
            }
            return;
        }
        // Posting makes listeners run on the main thread, after this synchronized method has
        // returned.
        getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                notifyChange(wrapper);
            }
        });
    }

    /**
     * Calls listeners in registration order on the current thread; every caller in this class runs
     * it from a runnable posted to the main handler.
     */
    void notifyChange(WrappedData data) {
        LogUtil.d(TAG + "notifyChange");
        for (DataListener listener : listeners) {
            LogUtil.i("回调 " + listener.toString() + " dataType：" + data.getDataType());
            listener.notifyData(data);
        }
    }

    /**
     * Creates the main-looper Handler on first use and reuses it for every later post.
     */
    Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    /**
     * Merges one single-task query result into the cached list and notifies. It keeps the shipment
     * code to tag error reports, and an optional caller callback that is nulled after its first
     * use, so that callback fires at most once.
     */
    private class TransportCallback implements ReqCallback<WrappedData<TransportTask>> {
        private String shipmentCode;
        private ReqCallback<TransportTask> callback;

        public TransportCallback(String shipmentCode) {
            this.shipmentCode = shipmentCode;
        }

        public TransportCallback(String shipmentCode, ReqCallback<TransportTask> callback) {
            this.shipmentCode = shipmentCode;
            this.callback = callback;
        }

        @Override
        public void onSuccess(WrappedData<TransportTask> wrapper) {
            TransportTask data = wrapper.getData();
            // Locks the manager, so this edit cannot interleave with its synchronized methods.
            synchronized (TransportTaskManager.this) {
            if (transportTaskList != null) {
                // Copying first means a list already obtained from getTransportTaskList is not
                // changed by this edit.
                transportTaskList = new ArrayList<>(transportTaskList);
            }
            if (data != null) {
                LogUtil.d(TAG + "TransportCallback onSuccess, task: " + JSON.toJSONString(data));
                boolean find = false;
                if (transportTaskList != null) {
                    for (int i = 0, size = transportTaskList.size(); i < size; i++) {
                        TransportTask task = transportTaskList.get(i);
                        if (TextUtils.equals(task.getShipmentCode(), wrapper.getShipmentCode())) {
                            transportTaskList.set(i, data);
                            find = true;
                            break;
                        }
                    }
                } else {
                    // With no cached list yet, the result starts a new list and is treated as new.
                    transportTaskList = new ArrayList<>();
                }
                LogUtil.d(TAG + "TransportCallback onSuccess, find: " + find);
                if (!find) {
                    wrapper.dataType = 3;
                    transportTaskList.add(data);
                }
                LogUtil.d(TAG + "TransportCallback onSuccess, size: " + (transportTaskList != null ? transportTaskList.size() : 0));
            } else {
                // 没有返回任务时，从列表中移除该任务
                if (transportTaskList != null) {
                    // If the task is not cached, the wrapper keeps its dataType and null data and
                    // is still posted.
                    LogUtil.d(TAG + "TransportCallback onSuccess, remove task");
                    for (int i = 0, size = transportTaskList.size(); i < size; i++) {
                        TransportTask task = transportTaskList.get(i);
                        if (TextUtils.equals(task.getShipmentCode(), wrapper.getShipmentCode())) {
                            wrapper.dataType = 6;
                            wrapper.buildData(task);
                            transportTaskList.remove(i);
                            break;
                        }
                    }
                }
            }
            }

            // The caller's callback gets the task, or after a removal the removed task, before
            // listeners see the wrapper.
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(wrapper.getData());
                        callback = null;
                    }
                    notifyChange(wrapper);
                }
            });
        }

        @Override
        public void onError(String errorCode, String errorMsg) {
            // Errors leave the cache untouched; the type 8 wrapper sent to listeners also carries
            // the shipment code as its request context.
            LogUtil.d(TAG + "TransportCallback onError, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
            getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                        callback = null;
                    }
                    if (params != null && params.getErrorCallback() != null) {
                        List<String> interfaceInfoList = new ArrayList<>();
                        interfaceInfoList.add("Tmsx请求失败");
                        interfaceInfoList.add("mtop.milavan.tmsx.practice.platform.shipment.query");
                        params.getErrorCallback().onError(errorCode, errorMsg, interfaceInfoList);
                    }

                    WrappedData<CommonData> wrapper = WrappedData.buildWrapper(8);
                    CommonData data = new CommonData();
                    data.setErrorCode(errorCode);
                    data.setErrorMessage(errorMsg);
                    data.setRequestContext(shipmentCode);
                    wrapper.buildData(data);
                    notifyChange(wrapper);
                }
            });
        }
    }

    /**
     * Collects settings into one InitParams. initialize hands that same object to the shared
     * instance, so setter calls made after initialize also change the live params.
     */
    public static class Builder {
        private InitParams initParams;

        public Builder() {
            initParams = new InitParams();
        }

        public Builder context(Context context) {
            initParams.setContext(context);
            return this;
        }

        public Builder appMode(int appMode) {
            initParams.setAppMode(appMode);
            return this;
        }

        public Builder plateNumber(String plateNumber) {
            initParams.setPlateNumber(plateNumber);
            return this;
        }

        public Builder errorCallback(ErrorCallback errorCallback) {
            initParams.setErrorCallback(errorCallback);
            return this;
        }

        public Builder debug(boolean debug) {
            initParams.setDebug(debug);
            return this;
        }

        public Builder logger(Y2Logger logger) {
            initParams.setLogger(logger);
            return this;
        }

        public Builder mockFile(String mockFileName) {
            initParams.setMockFileName(mockFileName);
            return this;
        }

        public Builder userId(String userId) {
            initParams.setUserId(userId);
            return this;
        }

        /**
         * Stores a supplier rather than a fixed map.
         */
        public Builder setDailyHeaders(Supplier<Map<String, String>> dailyHeaders) {
            initParams.setDailyHeaders(dailyHeaders);
            return this;
        }

        /**
         * Installs the params on the shared instance through init, which first drops all
         * registered listeners and cached lists.
         */
        public void initialize() {
            transportTaskManager.init(initParams);
        }

    }
}
