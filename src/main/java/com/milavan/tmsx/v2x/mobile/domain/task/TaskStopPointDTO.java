/*
 * Carries one stop point of a task as a mutable, serializable bean: where the stop is, whom to
 * contact, the expected arrive and leave times, the goods bound for it, and flags about how it is
 * handled. Every field is a boxed type or a list, so null stands for a value that was never set.
 * Each accessor only reads or writes its own field, with no checks or conversion.
 * TaskStopPointResp wraps one instance as its data payload.
 */
package com.milavan.tmsx.v2x.mobile.domain.task;

import com.milavan.tmsx.v2x.mobile.domain.SubTaskDTO;

import java.io.Serializable;
import java.util.List;

public class TaskStopPointDTO implements Serializable {

    /**
     * Fixed so that Java serialization of this class keeps matching across builds; changing it
     * makes data written under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -9038817175281711526L;
    /**
     * 装车码
     */
    private String           transportPointCode;
    /**
     * 停靠点类别
     */
    private Integer          stopPointCategory;
    /**
     * 运单号code
     */
    private String           shipmentCode;
    /**
     * 站点类型
     */
    private Integer          stopPointType;
    /**
     * 停靠点id
     */
    private String           stopPointId;
    /**
     * 停靠点名称
     */
    private String           stopPointName;
    /**
     * 停靠点地址
     */
    private String           stopPointAddress;
    /**
     * 停靠点纬度
     */
    private Double           latitude;
    /**
     * 停靠点经度
     */
    private Double           longitude;
    /**
     * 联系人
     */
    private String           contactName;
    /**
     * 联系人电话
     */
    private String           contactPhone;
    /**
     * 期望抵达时间
     */
    private Long             expectArriveTime;
    /**
     * 期望离开时间
     */
    private Long             expectLeaveTime;
    /**
     * 运输到该停靠点的商品信息
     */
    private List<SubTaskDTO> subTaskList;
    /**
     * 该停靠点的解决方案类型的code列表
     */
    private List<String>     solutionCodeList;
    /**
     * 是否展示封条
     */
    private Boolean          showSeal;

    /**
     * 是否直接交付给消费者
     */
    private Boolean          toConsumer;
    /**
     * 预约时间区间
     */
    private String           reserveTimeInterval;
    /**
     * 是否加急
     */
    private Boolean          urgeOrderFlag;

    /**
     * Returns the boxed flag as stored, so it is null when never set; unboxing it directly in a
     * condition would then throw a NullPointerException.
     */
    public Boolean getUrgeOrderFlag() {
        return urgeOrderFlag;
    }

    public void setUrgeOrderFlag(Boolean urgeOrderFlag) {
        this.urgeOrderFlag = urgeOrderFlag;
    }

    public String getTransportPointCode() {
        return transportPointCode;
    }

    public void setTransportPointCode(String transportPointCode) {
        this.transportPointCode = transportPointCode;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public Integer getStopPointType() {
        return stopPointType;
    }

    public void setStopPointType(Integer stopPointType) {
        this.stopPointType = stopPointType;
    }

    public String getStopPointId() {
        return stopPointId;
    }

    public void setStopPointId(String stopPointId) {
        this.stopPointId = stopPointId;
    }

    public String getStopPointName() {
        return stopPointName;
    }

    public void setStopPointName(String stopPointName) {
        this.stopPointName = stopPointName;
    }

    public String getStopPointAddress() {
        return stopPointAddress;
    }

    public void setStopPointAddress(String stopPointAddress) {
        this.stopPointAddress = stopPointAddress;
    }

    /**
     * Coordinates are held as Double here while JsonStopPoint keeps them as strings, so copying
     * between the two types needs a parse or format step.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Both expected times are plain Long values with no ordering enforced; nothing here checks
     * that the arrive time comes before the leave time.
     */
    public Long getExpectArriveTime() {
        return expectArriveTime;
    }

    public void setExpectArriveTime(Long expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public Long getExpectLeaveTime() {
        return expectLeaveTime;
    }

    public void setExpectLeaveTime(Long expectLeaveTime) {
        this.expectLeaveTime = expectLeaveTime;
    }

    /**
     * Hands back the list reference itself rather than a copy, so changes a caller makes to it are
     * seen through this DTO too; null is returned if no list was set.
     */
    public List<SubTaskDTO> getSubTaskList() {
        return subTaskList;
    }

    public void setSubTaskList(List<SubTaskDTO> subTaskList) {
        this.subTaskList = subTaskList;
    }

    public List<String> getSolutionCodeList() {
        return solutionCodeList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list also change this
     * DTO's solution codes.
     */
    public void setSolutionCodeList(List<String> solutionCodeList) {
        this.solutionCodeList = solutionCodeList;
    }

    /**
     * Like the other Boolean getters here, this returns the boxed value and may be null, which
     * callers must handle apart from false.
     */
    public Boolean getShowSeal() {
        return showSeal;
    }

    public void setShowSeal(Boolean showSeal) {
        this.showSeal = showSeal;
    }

    public Boolean getToConsumer() {
        return toConsumer;
    }

    public void setToConsumer(Boolean toConsumer) {
        this.toConsumer = toConsumer;
    }

    public Integer getStopPointCategory() {
        return stopPointCategory;
    }

    public void setStopPointCategory(Integer stopPointCategory) {
        this.stopPointCategory = stopPointCategory;
    }

    public String getReserveTimeInterval() {
        return reserveTimeInterval;
    }

    public void setReserveTimeInterval(String reserveTimeInterval) {
        this.reserveTimeInterval = reserveTimeInterval;
    }

}
