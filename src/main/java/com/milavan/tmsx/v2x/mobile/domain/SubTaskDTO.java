/*
 * Describes one sub-task: its id, creation, modification and send times, a status, a sequence
 * number, an action type and a flow code. All numeric fields are boxed, so each may be null when
 * not supplied.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class SubTaskDTO implements Serializable {

    private static final long serialVersionUID = -266635024062437291L;

    private Long taskId;

    /**
     * The times are Long values with no unit or clock fixed in this class; the producer defines
     * how they are encoded.
     */
    private Long gmtModifyTime;

    private Long gmtCreate;

    private Long sendTaskTime;


    private Integer taskStatus;

    /**
     * Sequence, status and action type are plain integers stored as given, with no range check.
     */
    private Integer sequence;

    private Integer actionType;

    /**
     * Free-text code stored without validation.
     */
    private String flowCode;

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public Long getGmtModifyTime() {
        return gmtModifyTime;
    }

    public void setGmtModifyTime(Long gmtModifyTime) {
        this.gmtModifyTime = gmtModifyTime;
    }

    public Long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Long getSendTaskTime() {
        return sendTaskTime;
    }

    public void setSendTaskTime(Long sendTaskTime) {
        this.sendTaskTime = sendTaskTime;
    }

    public Integer getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getFlowCode() {
        return flowCode;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }
}
