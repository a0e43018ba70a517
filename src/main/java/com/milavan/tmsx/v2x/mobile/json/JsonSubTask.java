/*
 * A flat data holder with no logic: every accessor reads or writes one field directly, with no
 * validation, defaulting or conversion. Wrapper-typed fields (Integer, Long, Boolean) start null
 * and stay null when the JSON omits them, while primitive boolean fields start false, so an absent
 * flag and a false flag look the same. For the first nineteen fields setB1 to setB19 are the only
 * writers, since the getxx getters have no setter counterparts.
 */
package com.milavan.tmsx.v2x.mobile.json;

import com.milavan.tmsx.v2x.mobile.json.extra.CallTimes;

/**
 * Sub-task of a transport task. As in JsonTransportTask, the short accessors (getB1, setB1, ...)
 * define the serialized JSON keys and the getxx* getters read the same fields under readable
 * names; the remaining fields appear under their plain names.
 */
public class JsonSubTask {
    private String shipmentCode; // 运输单号
    private String productKey; // 产品key
    private String solutionCode; // 方案号
    private String taskId; // 子任务ID
    /**
     * actionType and the other wrapper-typed fields can be null, so unboxing them into an int
     * without a check throws NullPointerException.
     */
    private Integer actionType; // 作业类型
    private Integer sequence; // 作业顺序
    private String stopPointId; // 停靠点ID
    private String stopPointName; // 停靠点名称
    private Integer stopPointType; // 停靠点类型
    private String address; // 地址
    private String contactName; // 联系人
    private String contactPhone; // 联系电话
    /**
     * Longitude and latitude are kept as strings exactly as received; they must be parsed before
     * any arithmetic, and a null or malformed value fails there, not here.
     */
    private String lng; // 经度
    private String lat; // 纬度
    /**
     * The three times are Long and may be null; no unit or time-zone conversion happens in this
     * class.
     */
    private Long expectArriveTime; // 期望到达时间
    private Long expectLeaveTime; // 期望离开时间
    private Long gmtModifyTime; // 修改时间
    private String storeDynamicCode; // 门店动态码
    private Integer taskStatus; // 子任务状态
    /**
     * orgId and every field after it has no getxx twin; each has one getter and one setter.
     */
    private String orgId;
    /**
     * Boxed Boolean flags have three states, true, false and null for absent, unlike the primitive
     * flags below.
     */
    private Boolean toConsumer;
    private Boolean urgeOrderFlag;
    private Boolean transfer;
    private Boolean interceptFlag;
    /**
     * These primitive flags can never be null, so their getters need no null check in a condition.
     */
    private boolean containGuoGuoFlag;
    private boolean guoGuoFlag;
    private boolean maoTaiFlag;
    private boolean needPickupFlag;
    private boolean needInOrOutFlag;
    private boolean decisionChannelPhoneReal;
    private boolean pointRemarkActive;
    private boolean remarkHasContent;
    private boolean fulfilHalfDayReachFlag;
    private boolean remarkIdentifying;
    private boolean urbanHeavyGoodsFlag;
    private boolean heavyGoodsInsteadSignFlag;
    private Integer stopPointCategory;
    private String reserveTimeInterval;
    /**
     * Seal and unseal each pair an Integer status with a Long time; the halves are set
     * independently, so one can be present while the other is null.
     */
    private Integer sealStatus;
    private Long sealTime;
    private Integer unSealStatus;
    private Long unSealTime;
    private String vehiclePickupType;
    private String principalName;
    private String principalPhone;
    /**
     * planPkNum and actualPkNum are strings, so comparing them numerically needs parsing first.
     */
    private String planPkNum;
    private String actualPkNum;
    /**
     * The fields from prohibitCallReason to callAndConnectedTag are all free strings; none is
     * validated or mapped to constants here.
     */
    private String prohibitCallReason;
    private String officialPhoneNumber;
    private String phoneType;
    private String heavyPhoneGray;
    private String consumerCallHabit;
    private String consumerReceiveHabit;
    private String consumerCallStatus;
    private String callAndConnectedTag;
    /**
     * The only nested object: null when absent, and shared by reference, since
     * setConsumerCallTimes stores what it receives.
     */
    private CallTimes consumerCallTimes;
    /**
     * aoiSensitive is a String, not a boolean, so it holds whatever text the source sent.
     */
    private String aoiName;
    private String aoiSensitive;

    /**
     * getxxShipmentCode and getB1 return the same field, so a value written by setB1 is seen
     * through both getters at once.
     */
    public String getxxShipmentCode() {
        return shipmentCode;
    }

    public String getB1() {
        return shipmentCode;
    }

    /**
     * setB1 is the only writer of shipmentCode; there is no setxxShipmentCode.
     */
    public void setB1(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    public String getxxProductKey() {
        return productKey;
    }

    public String getB2() {
        return productKey;
    }

    /**
     * setB2 stores productKey as given; null is accepted and clears it.
     */
    public void setB2(String productKey) {
        this.productKey = productKey;
    }

    public String getxxSolutionCode() {
        return solutionCode;
    }

    public String getB3() {
        return solutionCode;
    }

    public void setB3(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    public String getxxTaskId() {
        return taskId;
    }

    public String getB4() {
        return taskId;
    }

    public void setB4(String taskId) {
        this.taskId = taskId;
    }

    /**
     * getxxActionType returns the Integer itself, possibly null; comparing it with == against an
     * int unboxes it and throws on null.
     */
    public Integer getxxActionType() {
        return actionType;
    }

    public Integer getB5() {
        return actionType;
    }

    /**
     * setB5 accepts null, after which both action type getters return null.
     */
    public void setB5(Integer actionType) {
        this.actionType = actionType;
    }

    public Integer getxxSequence() {
        return sequence;
    }

    public Integer getB6() {
        return sequence;
    }

    public void setB6(Integer sequence) {
        this.sequence = sequence;
    }

    public String getxxStopPointId() {
        return stopPointId;
    }

    public String getB7() {
        return stopPointId;
    }

    /**
     * setB7 overwrites the stop point id without touching stopPointName, so the two can disagree.
     */
    public void setB7(String stopPointId) {
        this.stopPointId = stopPointId;
    }

    public String getxxStopPointName() {
        return stopPointName;
    }

    public String getB8() {
        return stopPointName;
    }

    public void setB8(String stopPointName) {
        this.stopPointName = stopPointName;
    }

    public Integer getxxStopPointType() {
        return stopPointType;
    }

    public Integer getB9() {
        return stopPointType;
    }

    /**
     * stopPointType is boxed like actionType; stopPointCategory further down is a second Integer
     * with its own accessors.
     */
    public void setB9(Integer stopPointType) {
        this.stopPointType = stopPointType;
    }

    public String getxxAddress() {
        return address;
    }

    public String getB10() {
        return address;
    }

    public void setB10(String address) {
        this.address = address;
    }

    public String getxxContactName() {
        return contactName;
    }

    public String getB11() {
        return contactName;
    }

    public void setB11(String contactName) {
        this.contactName = contactName;
    }

    public String getxxContactPhone() {
        return contactPhone;
    }

    public String getB12() {
        return contactPhone;
    }

    /**
     * The contact phone is stored as given, with no format check.
     */
    public void setB12(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Both lng getters hand back the raw string, with no trimming or parsing.
     */
    public String getxxLng() {
        return lng;
    }

    public String getB13() {
        return lng;
    }

    public void setB13(String lng) {
        this.lng = lng;
    }

    public String getxxLat() {
        return lat;
    }

    public String getB14() {
        return lat;
    }

    public void setB14(String lat) {
        this.lat = lat;
    }

    /**
     * getB15, getB16 and getB17 pass the Long through unchanged, null included.
     */
    public Long getxxExpectArriveTime() {
        return expectArriveTime;
    }

    public Long getB15() {
        return expectArriveTime;
    }

    /**
     * setB15 and the other Long setters take a boxed value, so null is stored as null, not as
     * zero.
     */
    public void setB15(Long expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public Long getxxExpectLeaveTime() {
        return expectLeaveTime;
    }

    public Long getB16() {
        return expectLeaveTime;
    }

    public void setB16(Long expectLeaveTime) {
        this.expectLeaveTime = expectLeaveTime;
    }

    public Long getxxGmtModifyTime() {
        return gmtModifyTime;
    }

    public Long getB17() {
        return gmtModifyTime;
    }

    public void setB17(Long gmtModifyTime) {
        this.gmtModifyTime = gmtModifyTime;
    }

    public String getxxStoreDynamicCode() {
        return storeDynamicCode;
    }

    public String getB18() {
        return storeDynamicCode;
    }

    public void setB18(String storeDynamicCode) {
        this.storeDynamicCode = storeDynamicCode;
    }

    /**
     * getB19 is the last of the paired accessors; orgId below starts the plain ones.
     */
    public Integer getxxTaskStatus() {
        return taskStatus;
    }

    public Integer getB19() {
        return taskStatus;
    }

    public void setB19(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * getToConsumer returns a Boolean, so a condition such as if (task.getToConsumer()) unboxes it
     * and throws when the field is null.
     */
    public Boolean getToConsumer() {
        return toConsumer;
    }

    public void setToConsumer(Boolean toConsumer) {
        this.toConsumer = toConsumer;
    }

    public Boolean getUrgeOrderFlag() {
        return urgeOrderFlag;
    }

    public void setUrgeOrderFlag(Boolean urgeOrderFlag) {
        this.urgeOrderFlag = urgeOrderFlag;
    }

    public Boolean getTransfer() {
        return transfer;
    }

    public void setTransfer(Boolean transfer) {
        this.transfer = transfer;
    }

    public Boolean getInterceptFlag() {
        return interceptFlag;
    }

    public void setInterceptFlag(Boolean interceptFlag) {
        this.interceptFlag = interceptFlag;
    }

    /**
     * Primitive flags use the is prefix, the usual bean form for a boolean.
     */
    public boolean isContainGuoGuoFlag() {
        return containGuoGuoFlag;
    }

    public void setContainGuoGuoFlag(boolean containGuoGuoFlag) {
        this.containGuoGuoFlag = containGuoGuoFlag;
    }

    public boolean isGuoGuoFlag() {
        return guoGuoFlag;
    }

    public void setGuoGuoFlag(boolean guoGuoFlag) {
        this.guoGuoFlag = guoGuoFlag;
    }

    public boolean isMaoTaiFlag() {
        return maoTaiFlag;
    }

    public void setMaoTaiFlag(boolean maoTaiFlag) {
        this.maoTaiFlag = maoTaiFlag;
    }

    public boolean isNeedPickupFlag() {
        return needPickupFlag;
    }

    public void setNeedPickupFlag(boolean needPickupFlag) {
        this.needPickupFlag = needPickupFlag;
    }

    /**
     * needInOrOutFlag uses get instead of is; bean introspection accepts both for a primitive
     * boolean and derives the same property name, needInOrOutFlag.
     */
    public boolean getNeedInOrOutFlag() {
        return needInOrOutFlag;
    }

    public void setNeedInOrOutFlag(boolean needInOrOutFlag) {
        this.needInOrOutFlag = needInOrOutFlag;
    }

    public boolean isDecisionChannelPhoneReal() {
        return decisionChannelPhoneReal;
    }

    public void setDecisionChannelPhoneReal(boolean decisionChannelPhoneReal) {
        this.decisionChannelPhoneReal = decisionChannelPhoneReal;
    }

    public boolean isPointRemarkActive() {
        return pointRemarkActive;
    }

    public void setPointRemarkActive(boolean pointRemarkActive) {
        this.pointRemarkActive = pointRemarkActive;
    }

    public boolean isRemarkHasContent() {
        return remarkHasContent;
    }

    public void setRemarkHasContent(boolean remarkHasContent) {
        this.remarkHasContent = remarkHasContent;
    }

    public boolean isFulfilHalfDayReachFlag() {
        return fulfilHalfDayReachFlag;
    }

    public void setFulfilHalfDayReachFlag(boolean fulfilHalfDayReachFlag) {
        this.fulfilHalfDayReachFlag = fulfilHalfDayReachFlag;
    }

    public boolean isRemarkIdentifying() {
        return remarkIdentifying;
    }

    public void setRemarkIdentifying(boolean remarkIdentifying) {
        this.remarkIdentifying = remarkIdentifying;
    }

    public boolean isUrbanHeavyGoodsFlag() {
        return urbanHeavyGoodsFlag;
    }

    public void setUrbanHeavyGoodsFlag(boolean urbanHeavyGoodsFlag) {
        this.urbanHeavyGoodsFlag = urbanHeavyGoodsFlag;
    }

    public boolean isHeavyGoodsInsteadSignFlag() {
        return heavyGoodsInsteadSignFlag;
    }

    public void setHeavyGoodsInsteadSignFlag(boolean heavyGoodsInsteadSignFlag) {
        this.heavyGoodsInsteadSignFlag = heavyGoodsInsteadSignFlag;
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

    public Integer getSealStatus() {
        return sealStatus;
    }

    /**
     * setSealStatus leaves sealTime untouched; updating both needs two calls.
     */
    public void setSealStatus(Integer sealStatus) {
        this.sealStatus = sealStatus;
    }

    public Long getSealTime() {
        return sealTime;
    }

    public void setSealTime(Long sealTime) {
        this.sealTime = sealTime;
    }

    public Integer getUnSealStatus() {
        return unSealStatus;
    }

    public void setUnSealStatus(Integer unSealStatus) {
        this.unSealStatus = unSealStatus;
    }

    public Long getUnSealTime() {
        return unSealTime;
    }

    public void setUnSealTime(Long unSealTime) {
        this.unSealTime = unSealTime;
    }

    /**
     * vehiclePickupType is a String here rather than an Integer like actionType and stopPointType.
     */
    public String getVehiclePickupType() {
        return vehiclePickupType;
    }

    public void setVehiclePickupType(String vehiclePickupType) {
        this.vehiclePickupType = vehiclePickupType;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalPhone() {
        return principalPhone;
    }

    public void setPrincipalPhone(String principalPhone) {
        this.principalPhone = principalPhone;
    }

    public String getPlanPkNum() {
        return planPkNum;
    }

    public void setPlanPkNum(String planPkNum) {
        this.planPkNum = planPkNum;
    }

    public String getActualPkNum() {
        return actualPkNum;
    }

    public void setActualPkNum(String actualPkNum) {
        this.actualPkNum = actualPkNum;
    }

    public String getProhibitCallReason() {
        return prohibitCallReason;
    }

    public void setProhibitCallReason(String prohibitCallReason) {
        this.prohibitCallReason = prohibitCallReason;
    }

    public String getOfficialPhoneNumber() {
        return officialPhoneNumber;
    }

    public void setOfficialPhoneNumber(String officialPhoneNumber) {
        this.officialPhoneNumber = officialPhoneNumber;
    }

    /**
     * phoneType is text as well, unlike the Integer type codes earlier.
     */
    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    /**
     * heavyPhoneGray is a String, not a boolean flag.
     */
    public String getHeavyPhoneGray() {
        return heavyPhoneGray;
    }

    public void setHeavyPhoneGray(String heavyPhoneGray) {
        this.heavyPhoneGray = heavyPhoneGray;
    }

    public String getConsumerCallHabit() {
        return consumerCallHabit;
    }

    public void setConsumerCallHabit(String consumerCallHabit) {
        this.consumerCallHabit = consumerCallHabit;
    }

    public String getConsumerReceiveHabit() {
        return consumerReceiveHabit;
    }

    public void setConsumerReceiveHabit(String consumerReceiveHabit) {
        this.consumerReceiveHabit = consumerReceiveHabit;
    }

    public String getConsumerCallStatus() {
        return consumerCallStatus;
    }

    public void setConsumerCallStatus(String consumerCallStatus) {
        this.consumerCallStatus = consumerCallStatus;
    }

    public String getCallAndConnectedTag() {
        return callAndConnectedTag;
    }

    public void setCallAndConnectedTag(String callAndConnectedTag) {
        this.callAndConnectedTag = callAndConnectedTag;
    }

    /**
     * Returns the stored CallTimes reference, so changes made through it also change this
     * sub-task.
     */
    public CallTimes getConsumerCallTimes() {
        return consumerCallTimes;
    }

    /**
     * setConsumerCallTimes keeps the given object, not a copy, and accepts null.
     */
    public void setConsumerCallTimes(CallTimes consumerCallTimes) {
        this.consumerCallTimes = consumerCallTimes;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    /**
     * The class has no equals, hashCode or toString, so two sub-tasks with equal fields compare
     * unequal and print in Object's default form.
     */
    public String getAoiSensitive() {
        return aoiSensitive;
    }

    public void setAoiSensitive(String aoiSensitive) {
        this.aoiSensitive = aoiSensitive;
    }
}
