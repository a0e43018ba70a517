/*
 * Holds the history-query reply: a total page count and raw JsonTransportTask items, which Data
 * converts lazily into TransportTask objects on first access and then caches.
 */
package com.milavan.tmsx.app.android.module.my.loadtask;

import com.milavan.tmsx.app.android.sdk.LogUtil;
import com.milavan.tmsx.app.android.sdk.dto.TransportTask;
import com.milavan.tmsx.middleware.mtop.BaseResponse;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;

import java.util.ArrayList;
import java.util.List;

public class HistoryQueryResponse extends BaseResponse {

    private Data data = null;

    @Override
    public Data getData() {
        return data;
    }

    public void setData(final Data data) {
        this.data = data;
    }

    public class Data {
        private int totalPage;

        private List<JsonTransportTask> jsonTransportTaskList;

        private List<TransportTask> transportTaskList;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(final int totalPage) {
            this.totalPage = totalPage;
        }

        public List<JsonTransportTask> getJsonTransportTaskList() {
            return jsonTransportTaskList;
        }

        public void setJsonTransportTaskList(final List<JsonTransportTask> jsonTransportTaskList) {
            this.jsonTransportTaskList = jsonTransportTaskList;
        }

        /**
         * On the first call with data, converts every JSON task into a TransportTask, logging each
         * one, and caches the list. A null or empty JSON list returns null rather than an empty
         * list and leaves the cache unset, so the next call checks again. Once a list is cached,
         * later setJsonTransportTaskList calls do not change what this returns.
         */
        public List<TransportTask> getTransportTaskList() {
            if (transportTaskList == null) {
                if (jsonTransportTaskList == null || jsonTransportTaskList.isEmpty()) {
                    LogUtil.i("获取运单列表为空");
                } else {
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
                }
            }
            return transportTaskList;
        }
    }
}
