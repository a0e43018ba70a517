/*
 * Reports a device's data-flow state as a result object: a numeric status code plus total flow,
 * remaining flow and remaining days.
 */
package com.milavan.tmsx.v2x.mobile.domain;

import java.io.Serializable;

public class DeviceFlowInfoDTO extends BaseResultDTO implements Serializable {


    private static final long serialVersionUID = 5840830218274214624L;

    /**
     * 状态值：1-提前告知、2-一周以上、3-小于七天 4-如果还剩下的总时间为0，那就已过期了   5 ：非电子锁  6 ：初始化iccid
     */
    Integer status;

    /**
     * 总流量
     */
    String totalFlow;

    /**
     * 剩余流量（M）
     */
    String leftFlow;

    /**
     * 剩余多少天（day）
     */
    String leftDay;

    /**
     * Returns null when no status was set, since the field is a boxed Integer.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTotalFlow() {
        return totalFlow;
    }

    /**
     * The flow and day values are stored as text, so any comparison or arithmetic needs the caller
     * to parse them first; no format is checked here.
     */
    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }

    public String getLeftFlow() {
        return leftFlow;
    }

    public void setLeftFlow(String leftFlow) {
        this.leftFlow = leftFlow;
    }

    public String getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(String leftDay) {
        this.leftDay = leftDay;
    }
}
