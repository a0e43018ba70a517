/*
 * Returns a task configuration as a result object, a task flag and a config type, plus a factory
 * that builds a failed result.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class TaskConfigDTO extends BaseResultDTO implements Serializable {

    private static final long serialVersionUID = -5622639344966996789L;

    private Integer taskFlag;

    private Integer configType;

    /**
     * Sets only the two config fields; the inherited success and error fields keep whatever the
     * base class gives them.
     */
    public TaskConfigDTO(Integer taskFlag, Integer configType){
        this.taskFlag = taskFlag;
        this.configType = configType;
    }

    public TaskConfigDTO(){

    }

    /**
     * Builds an empty config, so taskFlag and configType stay null, then sets the error code and
     * message and marks success false.
     */
    public static TaskConfigDTO createFailedResult(String errorCode, String errorMessage) {
        TaskConfigDTO result = new TaskConfigDTO();
        result.setErrorCode(errorCode);
        result.setErrorMessage(errorMessage);
        result.setSuccess(false);
        return result;
    }

    public Integer getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(Integer taskFlag) {
        this.taskFlag = taskFlag;
    }

    public Integer getConfigType() {
        return configType;
    }

    public void setConfigType(Integer configType) {
        this.configType = configType;
    }


    @Override
    public String toString() {
        // Prints only the two config fields, not the inherited result state.
        return "TaskConfigDTO{" +
                "taskFlag=" + taskFlag +
                ", configType=" + configType +
                '}';
    }
}
