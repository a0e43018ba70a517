/*
 * Response body for a task-list request, holding a total page count and the tasks as JSON objects.
 * getTransportTaskList converts the JSON tasks into TransportTask objects on first call, caches
 * the result and logs each task. Later calls return the cached list without converting again.
 */
package com.milavan.tmsx.app.android.module.loadtask.sequence.order;

import com.milavan.tmsx.app.android.sdk.LogUtil;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.mtop.BaseResponse;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

import java.util.ArrayList;
import java.util.List;

public class SortTasksResponse extends BaseResponse {

    /**
     * Null until the response deserializer or setData fills it; callers of getData must handle
     * null.
     */
    private Data data = null;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every Data instance belongs to an enclosing SortTasksResponse.
     */
    public class Data {

        private int totalPage;

        private List<TransportTask> transportTaskList;

        private List<JsonTransportTask> jsonTransportTaskList;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<JsonTransportTask> getJsonTransportTaskList() {
            return jsonTransportTaskList;
        }

        public void setJsonTransportTaskList(List<JsonTransportTask> jsonTransportTaskList) {
            this.jsonTransportTaskList = jsonTransportTaskList;
        }

        public List<TransportTask> getTransportTaskList() {
            // The converted list is cached, so JSON tasks set through the setter after the first
            // successful conversion are not reflected.
            if (transportTaskList == null) {
                // A null or empty JSON list returns null and caches nothing, so each later call
                // checks again; for example, three JSON tasks produce a three-element list and log
                // the count 3.
                if (jsonTransportTaskList != null && !jsonTransportTaskList.isEmpty()) {
                    List<TransportTask> list = new ArrayList<>();

                    LogUtil.i("获取运单列表，一共" + jsonTransportTaskList.size() + "个 =========>");

                    for (JsonTransportTask jsonTransportTask : jsonTransportTaskList) {
                        TransportTask transportTask = new TransportTask(jsonTransportTask);
                        LogUtil.i("运单 " + transportTask.getShipmentCode() + " ：");
                        LogUtil.d(transportTask.toString());
                        list.add(transportTask);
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
}
