/*
 * Holds two nullable Integer values, a config type and a task flag, whose codes are not
 * interpreted here; unboxing a missing one to int throws NullPointerException.
 */
package com.milavan.tmsx.app.android.link.response;

import com.milavan.android.link.LinkResponse;

public class TaskConfigResponse extends LinkResponse {
    private Integer configType;
    private Integer taskFlag;

    public Integer getConfigType() {
        return configType;
    }

    public void setConfigType(Integer configType) {
        this.configType = configType;
    }

    public Integer getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(Integer taskFlag) {
        this.taskFlag = taskFlag;
    }
}
