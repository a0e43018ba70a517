/*
 * Mutable JSON-mapping bean for one stop point of a logistics order, as listed in
 * JsonLogisticsOrder: area, type, code, name, address, coordinates, contact, and expected arrive
 * and leave times. Fields are boxed or strings, so missing values stay null, and each accessor
 * only reads or writes its field.
 */
package com.milavan.tmsx.v2x.mobile.json;

public class JsonStopPoint {

    private String  divisionId;//区域id
    private Integer stopPointType;//停靠点类型
    private String  stopPointCode;//停靠点编号
    private String  stopPointName;//停靠点名称
    private String  stopPointAddress;//停靠点地址
    /**
     * Longitude and latitude are strings here but Double in TaskStopPointDTO, so copying between
     * them needs a parse, which fails on text that is not a number.
     */
    private String  longitude;//经度
    private String  latitude;//纬度
    private String  contactName;//联系人
    private String  contactPhone;//联系方式
    /**
     * Times are Long values with no check that arrival precedes leaving.
     */
    private Long    expectArriveTime; //期望抵达时间
    private Long    expectLeaveTime; //期望离开时间

    public Integer getStopPointType() {
        return stopPointType;
    }

    public void setStopPointType(Integer stopPointType) {
        this.stopPointType = stopPointType;
    }

    public String getStopPointCode() {
        return stopPointCode;
    }

    public void setStopPointCode(String stopPointCode) {
        this.stopPointCode = stopPointCode;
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

    public String getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(String divisionId) {
        this.divisionId = divisionId;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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
     * Returns an empty string for every instance, so logs show no stop point details.
     */
    @Override
    public String toString(){
        return "";
    }
}
