/*
 * Carries one result through the task flow: a dataType code that tells listeners what kind of
 * update it is, an untyped payload, and, for single-task queries, the shipment code and
 * productKey. The factories set the type, and buildData attaches the payload and returns the same
 * wrapper for chaining.
 */
package com.milavan.tmsx.app.android.sdk;

import com.milavan.tmsx.app.android.sdk.dto.TransportTask;

import java.util.List;

public class WrappedData<T> {

    int dataType;
    private String shipmentCode;
    private Object data;
    String productKey;

    public int getDataType() {
        return dataType;
    }

    /**
     * Because T is erased, this cast never throws here; a payload of another type fails with a
     * ClassCastException only where the caller uses it.
     */
    public T getData() {
        try {
            return (T) data;
        } catch (ClassCastException e) {
            return null;
        }
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public String getProductKey() {
        return productKey;
    }

    private WrappedData() {
    }

    // 运输任务列表的Wrapper
    public static WrappedData<List<TransportTask>> buildAllTasksWrapper() {
        WrappedData<List<TransportTask>> wrapper = new WrappedData<>();
        wrapper.dataType = 1;
        return wrapper;
    }

    // dataType = 2 会拿productKey
    public static WrappedData<TransportTask> buildTaskWrapper(String shipmentCode) {
        WrappedData<TransportTask> wrapper = new WrappedData<>();
        wrapper.dataType = 2;
        wrapper.shipmentCode = shipmentCode;
        // Pre-fills the key from the manager's live or history list; the key is null when neither
        // list holds the shipment.
        wrapper.productKey = TransportTaskManager.getTransportTaskManager().getProductKey(shipmentCode);
        return wrapper;
    }

    // 构造一个Wrapper {dataType: type}
    public static WrappedData buildWrapper(int type) {
        WrappedData<?> wrapper = new WrappedData<>();
        wrapper.dataType = type;
        return wrapper;
    }

    public WrappedData buildData(Object data) {
        this.data = data;
        return this;
    }
}
