/*
 * Adds one TaskStopPointDTO payload, null until set, to the response fields inherited from
 * BaseResultDTO.
 */
package com.milavan.tmsx.v2x.mobile.domain.task;

import com.milavan.tmsx.v2x.mobile.domain.BaseResultDTO;

public class TaskStopPointResp extends BaseResultDTO {
    private TaskStopPointDTO data;

    public TaskStopPointDTO getData() {
        return data;
    }

    public void setData(TaskStopPointDTO data) {
        this.data = data;
    }

}
