/*
 * Holds one page of transport tasks as received in JSON form, along with its page number, page
 * size and total page count. It turns the raw list into TransportTask objects on the first
 * request.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import com.milavan.tmsx.app.android.sdk.LogUtil;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

import java.util.ArrayList;
import java.util.List;

public class TransportResult extends CommonData {
    /**
     * Source list. Replacing it after getTransportTaskList has converted it does not refresh the
     * converted list.
     */
    private List<JsonTransportTask> jsonTransportTaskList;
    private List<TransportTask> transportTaskList;

    private int pageNumber;
    private int pageSize;
    private int totalPage;

    public List<JsonTransportTask> getJsonTransportTaskList() {
        return jsonTransportTaskList;
    }

    public void setJsonTransportTaskList(List<JsonTransportTask> jsonTransportTaskList) {
        this.jsonTransportTaskList = jsonTransportTaskList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Converts and caches on the first call, logging each shipment. When the raw list is null or
     * empty, nothing is cached and null is returned, so the next call checks again.
     */
    public List<TransportTask> getTransportTaskList() {
        if (transportTaskList == null) {
            if (jsonTransportTaskList != null && !jsonTransportTaskList.isEmpty()) {
                List<TransportTask> list = new ArrayList<>();
                LogUtil.i("获取运单列表，一共" + jsonTransportTaskList.size() + "个 =========>");
                for (JsonTransportTask task : jsonTransportTaskList) {
                    TransportTask tTask = new TransportTask(task);
                    LogUtil.i("运单 " + tTask.getShipmentCode() +" ：");
                    LogUtil.d(tTask.toString());
                    list.add(tTask);
                }
                LogUtil.i("<=========");
                transportTaskList = list;
            } else {
                LogUtil.i("获取运单列表为空");
            }
        }
        return transportTaskList;
    }
}
