/*
 * Holds one transport task as a mutable bean that fastjson writes to JSON and reads back. Each
 * field is reached through one or more accessor pairs that share the same storage, so a write
 * through any pair is seen by all the others. The short A-numbered pairs run from A1 to A32 and
 * skip A10. Fields added later have xx-prefixed or plain pairs. The main method runs a round trip:
 * it sets values through short setters, serializes with JSON.toJSONString, passes the text to
 * V2xUtil.deserializeTransportTask and reads the values back through the xx getters.
 */
package com.milavan.tmsx.v2x.mobile.json;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.tmsx.v2x.mobile.json.extra.OperateGuideParam;
import com.milavan.tmsx.v2x.mobile.util.V2xUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Transport task model. The short getter/setter names (getA1, setA1, ...) define the
 * serialized JSON keys; the getxx* accessors expose the same values under readable names.
 */
public class JsonTransportTask {
    /**
     * 运输任务ID
     */
    private Long taskId;
    /**
     * 运输任务状态
     */
    private Integer taskStatus;
    /**
     * 运输单号
     */
    private String shipmentCode;
    /**
     * 司机账号
     */
    private String driverAccount;
    /**
     * 车牌号
     */
    private String plateNum;
    /**
     * 方案号
     */
    private String solutionCode;
    /**
     * 线路名称
     */
    private String routeName;
    /**
     * 派单时间
     */
    private Long sendTaskTime;
    /**
     * 计划途经站点
     */
    private List<String> planningStopSite;
    /**
     * 是否需要轮询
     */
    private Boolean needPoll;
    /**
     * 子任务
     */
    private List<JsonSubTask> subTaskList;

    /**
     * Expect arrive time
     */
    private Long expectArriveTime;

    /**
     * Expect leave time
     */
    private Long expectLeaveTime;

    /**
     * Item count
     */
    private String totalCount;

    /**
     * Total weight
     */
    private String totalWeight;

    /**
     * Total volume
     */
    private String totalVolume;

    /**
     * planned duration
     */
    private String plannedDuration;

    /**
     * Planned distance
     */
    private String plannedDistance;

    /**
     * Transport task operation
     */
    private Integer transportTaskOperation;

    /**
     * Driver phone
     */
    private String driverPhone;

    /**
     * Task create time
     */
    private Long gmtCreateTime;

    /**
     * Driver user id
     */
    private String driverUserId;

    /**
     * Org id
     */
    private String orgId;

    /**
     * Modified time
     */
    private Long gmtModifyTime;

    /**
     * Actual distance
     */
    private Double actualDistance;

    /**
     * Actual duration
     */
    private Long actualDuration;


    /**
     * plan sku number
     */
    private Integer planSkuNum;

    /**
     * map car info
     */
    private MapCarInfo mapCarInfo;

    /**
     * solution code list
     */
    private List<String> solutionCodeList;

    /**
     * plan package num
     */
    private Integer planPackageNum;

    /**
     * area name
     */
    private String areaName;

    /**
     * flow code
     */
    private String flowCode;

    /**
     * 是否在xpm中
     */
    private Boolean inXpm;

    /**
     * 承运方企业编码
     */
    private String carrierCompanyCode;

    /**
     * WH类型出库是否结案
     */
    private Boolean whOutBounded;

    /**
     * key值
     */
    private String productKey;

    // 打点签到上下班
    private Integer attendStatus;
    /**
     * These fields, up to cardModels, have only plain-named accessors and no A-numbered pair, so
     * nothing maps them to a short key.
     */
    private Long clockInTime;
    private Long clockOutTime;
    private OperateGuideParam operateGuideParam;
    private List<String> bizTag;
    private List<CardModel> cardModels;

    /**
     * Boxed, so it stays null until set. Unboxing it in a condition such as if (task.hasNotes())
     * throws NullPointerException when it was never assigned.
     */
    private Boolean notes;

    /**
     * Does not follow the get/is naming pattern, so JavaBeans-style lookup finds setNotes as a
     * writer for notes but no matching reader.
     */
    public Boolean hasNotes() {
        return notes;
    }

    public void setNotes(Boolean notes) {
        this.notes = notes;
    }


    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this task.
     */
    public List<CardModel> getCardModels() {
        return cardModels;
    }

    public void setCardModels(List<CardModel> cardModels) {
        this.cardModels = cardModels;
    }

    public OperateGuideParam getOperateGuideParam() {
        return operateGuideParam;
    }

    public void setOperateGuideParam(OperateGuideParam operateGuideParam) {
        this.operateGuideParam = operateGuideParam;
    }

    /**
     * Same rule as the card list: the stored list is handed out directly.
     */
    public List<String> getBizTag() {
        return bizTag;
    }

    public void setBizTag(List<String> bizTag) {
        this.bizTag = bizTag;
    }

    public Integer getAttendStatus() {
        return attendStatus;
    }

    public void setAttendStatus(Integer attendStatus) {
        this.attendStatus = attendStatus;
    }

    public Long getClockInTime() {
        return clockInTime;
    }

    public void setClockInTime(Long clockInTime) {
        this.clockInTime = clockInTime;
    }

    public Long getClockOutTime() {
        return clockOutTime;
    }

    public void setClockOutTime(Long clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    /**
     * The xx pair over inXpm. getA32 and setA32 read and write the same field.
     */
    public Boolean getxxInXpm() {
        return inXpm;
    }

    public void setxxInXpm(Boolean inXpm) {
        this.inXpm = inXpm;
    }

    /**
     * Shares carrierCompanyCode with the A31 pair.
     */
    public String getxxCarrierCompanyCode() {
        return carrierCompanyCode;
    }

    public void setxxCarrierCompanyCode(String carrierCompanyCode) {
        this.carrierCompanyCode = carrierCompanyCode;
    }

    /**
     * Shares planPackageNum with the A28 pair.
     */
    public Integer getxxPlanPackageNum() {
        return planPackageNum;
    }

    public void setxxPlanPackageNum(Integer planPackageNum) {
        this.planPackageNum = planPackageNum;
    }

    /**
     * Shares areaName with the A29 pair.
     */
    public String getxxAreaName() {
        return areaName;
    }

    public void setxxAreaName(String areaName) {
        this.areaName = areaName;
    }

    /**
     * One of three getters over flowCode, together with getA30 and getxxFLowCode.
     */
    public String getxxFlowCode() {
        return flowCode;
    }

    public void setxxFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    /**
     * Short-key pair A30 for flowCode. Under the JavaBeans decapitalize rule the key is a30.
     */
    public String getA30() {
        return flowCode;
    }

    public void setA30(String flowCode) {
        this.flowCode = flowCode;
    }

    /**
     * Differs from getxxFlowCode only in the capital L. It returns the same flowCode field and has
     * no setter of its own.
     */
    public String getxxFLowCode() {
        return flowCode;
    }

    /**
     * Short-key pair A28 for planPackageNum.
     */
    public Integer getA28() {
        return planPackageNum;
    }

    public void setA28(Integer planPackageNum) {
        this.planPackageNum = planPackageNum;
    }

    /**
     * Short-key pair A29 for areaName.
     */
    public String getA29() {
        return areaName;
    }

    public void setA29(String areaName) {
        this.areaName = areaName;
    }

    /**
     * Shares gmtModifyTime with the A25 pair. The value is a Long, like the other time fields
     * here.
     */
    public Long getxxGmtModifyTime() {
        return gmtModifyTime;
    }

    public void setxxGmtModifyTime(Long gmtModifyTime) {
        this.gmtModifyTime = gmtModifyTime;
    }

    /**
     * Short-key pair A25 for gmtModifyTime. toString prints it under the label a25.
     */
    public Long getA25() {
        return gmtModifyTime;
    }

    public void setA25(Long gmtModifyTime) {
        this.gmtModifyTime = gmtModifyTime;
    }

    /**
     * The actual distance is kept as a Double, while plannedDistance is a String, so the two
     * cannot be compared without parsing.
     */
    public Double getxxActualDistance() {
        return actualDistance;
    }

    public void setxxActualDistance(Double actualDistance) {
        this.actualDistance = actualDistance;
    }

    /**
     * Short-key pair A26 for actualDistance.
     */
    public Double getA26() {
        return actualDistance;
    }

    public void setA26(Double actualDistance) {
        this.actualDistance = actualDistance;
    }

    /**
     * Shares actualDuration with the A27 pair.
     */
    public Long getxxActualDuration() {
        return actualDuration;
    }

    public void setxxActualDuration(Long actualDuration) {
        this.actualDuration = actualDuration;
    }

    /**
     * Short-key pair A27 for actualDuration, stored as a Long, while plannedDuration is a String.
     */
    public Long getA27() {
        return actualDuration;
    }

    public void setA27(Long actualDuration) {
        this.actualDuration = actualDuration;
    }

    /**
     * Shares gmtCreateTime with the A23 pair.
     */
    public Long getxxGmtCreateTime() {
        return gmtCreateTime;
    }

    public void setxxGmtCreateTime(Long gmtCreateTime) {
        this.gmtCreateTime = gmtCreateTime;
    }

    /**
     * Shares expectArriveTime with the A6 pair.
     */
    public Long getxxExpectArriveTime() {
        return expectArriveTime;
    }

    public void setxxExpectArriveTime(Long expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    /**
     * Shares expectLeaveTime with the A7 pair.
     */
    public Long getxxExpectLeaveTime() {
        return expectLeaveTime;
    }

    public void setxxExpectLeaveTime(Long expectLeaveTime) {
        this.expectLeaveTime = expectLeaveTime;
    }

    /**
     * Shares totalCount with the A8 pair. It is a String, so it can carry text as well as digits.
     */
    public String getxxTotalCount() {
        return totalCount;
    }

    public void setxxTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Shares totalWeight with the A17 pair.
     */
    public String getxxTotalWeight() {
        return totalWeight;
    }

    public void setxxTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    /**
     * Shares totalVolume with the A18 pair.
     */
    public String getxxTotalVolume() {
        return totalVolume;
    }

    public void setxxTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    /**
     * Shares plannedDuration with the A19 pair.
     */
    public String getxxPlannedDuration() {
        return plannedDuration;
    }

    public void setxxPlannedDuration(String plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    /**
     * Shares plannedDistance with the A20 pair.
     */
    public String getxxPlannedDistance() {
        return plannedDistance;
    }

    public void setxxPlannedDistance(String plannedDistance) {
        this.plannedDistance = plannedDistance;
    }

    /**
     * Shares driverPhone with the A22 pair.
     */
    public String getxxDriverPhone() {
        return driverPhone;
    }

    public void setxxDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /**
     * Shares transportTaskOperation with the A21 pair.
     */
    public Integer getxxTransportTaskOperation() {
        return transportTaskOperation;
    }

    public void setxxTransportTaskOperation(Integer transportTaskOperation) {
        this.transportTaskOperation = transportTaskOperation;
    }

    /**
     * No-arg constructor, used by main and needed by bean-style deserializers that create an empty
     * instance and then call setters. Every field starts null.
     */
    public JsonTransportTask() {
    }

    /**
     * Builds a sample task, serializes it and prints the JSON. It then parses the JSON back and
     * prints each value through the xx getters, so a maintainer can check that the short keys
     * survive a round trip.
     */
    public static void main(String[] args) {
        // 测试String数据
        JsonTransportTask tt = new JsonTransportTask();
        // Sets string fields through the short setters: A1 is shipmentCode, A2 driverAccount, A3
        // plateNum, A4 solutionCode and A5 routeName.
        tt.setA1("运输单号-2");
        tt.setA2("82314040");
        tt.setA3("陕A-957T0");
        tt.setA4("bizCdoe-111");
        tt.setA5("routerName-2");

        // set number value
        tt.setA6(System.currentTimeMillis());
        // A6 above and A7 here fill expectArriveTime and expectLeaveTime with the current time in
        // epoch milliseconds.
        tt.setA7(System.currentTimeMillis());
        // A8 is totalCount, A17 totalWeight and A18 totalVolume. All three are Strings, so values
        // with unit text, as in the weight and volume here, are accepted unchanged.
        tt.setA8("10");
        tt.setA17("20吨");
        tt.setA18("111立方");
        // A19 writes plannedDuration and A20 writes plannedDistance.
        tt.setA19("plannedDistance-1");
        tt.setA20("DistanceDurateion-1");
        // A9 is sendTaskTime, again in epoch milliseconds.
        tt.setA9(System.currentTimeMillis());

        List<String> list = new ArrayList<String>();
        list.add("site1");
        list.add("site2");
        // A11 stores this list as planningStopSite without copying it. A12 sets needPoll.
        tt.setA11(list);
        tt.setA12(true);
        // fastjson builds the text from the object's getters. Fields never set here, such as
        // taskId or subTaskList, stay null, and fastjson leaves null values out by default.
        String json = JSON.toJSONString(tt);
        System.out.println(json);
        System.out.println("反序列化-----");

        // The parsed object is a separate instance, so each line below shows what came back from
        // the JSON rather than what was set on tt.
        JsonTransportTask object = V2xUtil.deserializeTransportTask(json);
        System.out.println("getxxShipmentCode=" + object.getxxShipmentCode());
        System.out.println("getDriverAccount=" + object.getxxDriverAccount());
        System.out.println("getPlateNum=" + object.getxxPlateNum());
        System.out.println("getxxSolutionCode=" + object.getxxSolutionCode());
        System.out.println("getRouteName=" + object.getxxRouteName());
        System.out.println("getTotalCount=" + object.getxxTotalCount());
        System.out.println("getxxTotalVolume=" + object.getxxTotalVolume());
        System.out.println("getxxTotalWeight=" + object.getxxTotalWeight());

        System.out.println("getxxExpectArriveTime=" + object.getxxExpectArriveTime());
        System.out.println("getxxExpectLeaveTime=" + object.getxxExpectLeaveTime());

        System.out.println("getxxPlannedDistance=" + object.getxxPlannedDistance());
        System.out.println("getxxPlannedDuration=" + object.getxxPlannedDuration());

        // subTaskList was never set on tt, so its line shows whatever the parser produced for an
        // absent key.
        System.out.println("getxxSendTaskTime=" + object.getxxSendTaskTime());
        System.out.println("getxxPlanningStopSite=" + object.getxxPlanningStopSite());
        System.out.println("getSubTaskList=" + object.getxxSubTaskList());
    }


    /**
     * Fills ten fields in one call. taskId, taskStatus, weight, volume, the planned and actual
     * figures and every other field stay null. The stop list is stored as passed, not copied.
     */
    public JsonTransportTask(String shipmentCode, String driverAccount, String plateNum, String solutionCode, String routeName, Long expectArriveTime, Long expectLeaveTime,
                             String totalCount, Long sendTaskTime, List<String> planningStopSite) {
        this.shipmentCode = shipmentCode;
        this.driverAccount = driverAccount;
        this.plateNum = plateNum;
        this.solutionCode = solutionCode;
        this.routeName = routeName;
        this.expectArriveTime = expectArriveTime;
        this.expectLeaveTime = expectLeaveTime;
        this.totalCount = totalCount;
        this.sendTaskTime = sendTaskTime;
        this.planningStopSite = planningStopSite;
    }


    /**
     * Short-key pair A14 for taskId.
     */
    public Long getA14() {
        return taskId;
    }

    public void setA14(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * Short-key pair A15 for taskStatus.
     */
    public Integer getA15() {
        return taskStatus;
    }

    public void setA15(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Short-key pair A16 for productKey, sharing it with the xx pair below.
     */
    public String getA16() {
        return productKey;
    }

    public void setA16(String productKey) {
        this.productKey = productKey;
    }

    public String getxxProductKey() {
        return productKey;
    }

    public void setxxProductKey(String productKey) {
        this.productKey = productKey;
    }

    /**
     * Short-key pair A32 for inXpm.
     */
    public Boolean getA32() {
        return inXpm;
    }

    public void setA32(Boolean inXpm) {
        this.inXpm = inXpm;
    }

    /**
     * Short-key pair A31 for carrierCompanyCode.
     */
    public String getA31() {
        return carrierCompanyCode;
    }

    public void setA31(String carrierCompanyCode) {
        this.carrierCompanyCode = carrierCompanyCode;
    }

    /**
     * Shares driverUserId with the A24 pair.
     */
    public String getxxDriverUserId() {
        return driverUserId;
    }

    public void setxxDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    /**
     * Shares taskId with the A14 pair.
     */
    public Long getxxTaskId() {
        return taskId;
    }

    public void setxxTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * Shares taskStatus with the A15 pair.
     */
    public Integer getxxTaskStatus() {
        return taskStatus;
    }

    public void setxxTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * Shares shipmentCode with the A1 pair.
     */
    public String getxxShipmentCode() {
        return shipmentCode;
    }

    public void setxxShipmentCode(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    /**
     * Shares driverAccount with the A2 pair.
     */
    public String getxxDriverAccount() {
        return driverAccount;
    }

    public void setxxDriverAccount(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    /**
     * Shares plateNum with the A3 pair.
     */
    public String getxxPlateNum() {
        return plateNum;
    }

    public void setxxPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    /**
     * Shares solutionCode with the A4 pair. The list of codes is held separately, in
     * solutionCodeList.
     */
    public String getxxSolutionCode() {
        return solutionCode;
    }

    public void setxxSolutionCode(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    /**
     * Shares routeName with the A5 pair.
     */
    public String getxxRouteName() {
        return routeName;
    }

    public void setxxRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Shares sendTaskTime with the A9 pair.
     */
    public Long getxxSendTaskTime() {
        return sendTaskTime;
    }

    public void setxxSendTaskTime(Long sendTaskTime) {
        this.sendTaskTime = sendTaskTime;
    }

    /**
     * Shares planningStopSite with the A11 pair and returns the stored list directly.
     */
    public List<String> getxxPlanningStopSite() {
        return planningStopSite;
    }

    public void setxxPlanningStopSite(List<String> planningStopSite) {
        this.planningStopSite = planningStopSite;
    }

    /**
     * Shares needPoll with the A12 pair. The value is a Boolean, so null means it was never set.
     */
    public Boolean getxxNeedPoll() {
        return needPoll;
    }

    public void setxxNeedPoll(Boolean needPoll) {
        this.needPoll = needPoll;
    }

    /**
     * Shares subTaskList with the A13 pair.
     */
    public List<JsonSubTask> getxxSubTaskList() {
        return subTaskList;
    }

    public void setxxSubTaskList(List<JsonSubTask> subTaskList) {
        this.subTaskList = subTaskList;
    }


    /**
     * Short-key pair A1 for shipmentCode. Its decapitalized name a1 is also the label toString
     * uses.
     */
    public String getA1() {
        return shipmentCode;
    }

    public void setA1(String shipmentCode) {
        this.shipmentCode = shipmentCode;
    }

    /**
     * Short-key pair A2 for driverAccount.
     */
    public String getA2() {
        return driverAccount;
    }

    public void setA2(String driverAccount) {
        this.driverAccount = driverAccount;
    }

    /**
     * Short-key pair A3 for plateNum.
     */
    public String getA3() {
        return plateNum;
    }

    public void setA3(String plateNum) {
        this.plateNum = plateNum;
    }

    /**
     * Short-key pair A4 for solutionCode.
     */
    public String getA4() {
        return solutionCode;
    }

    public void setA4(String solutionCode) {
        this.solutionCode = solutionCode;
    }

    /**
     * Short-key pair A5 for routeName.
     */
    public String getA5() {
        return routeName;
    }

    public void setA5(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Short-key pair A9 for sendTaskTime.
     */
    public Long getA9() {
        return sendTaskTime;
    }

    public void setA9(Long sendTaskTime) {
        this.sendTaskTime = sendTaskTime;
    }

    /**
     * Short-key pair A11 for planningStopSite. The number A10 is not used anywhere in this class.
     */
    public List<String> getA11() {
        return planningStopSite;
    }

    public void setA11(List<String> planningStopSite) {
        this.planningStopSite = planningStopSite;
    }

    /**
     * Short-key pair A12 for needPoll.
     */
    public Boolean getA12() {
        return needPoll;
    }

    public void setA12(Boolean needPoll) {
        this.needPoll = needPoll;
    }

    /**
     * Short-key pair A13 for subTaskList.
     */
    public List<JsonSubTask> getA13() {
        return subTaskList;
    }

    public void setA13(List<JsonSubTask> subTaskList) {
        this.subTaskList = subTaskList;
    }

    /**
     * Short-key pair A6 for expectArriveTime.
     */
    public Long getA6() {
        return expectArriveTime;
    }

    public void setA6(Long expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    /**
     * Short-key pair A7 for expectLeaveTime.
     */
    public Long getA7() {
        return expectLeaveTime;
    }

    public void setA7(Long expectLeaveTime) {
        this.expectLeaveTime = expectLeaveTime;
    }

    /**
     * Short-key pair A17 for totalWeight.
     */
    public String getA17() {
        return totalWeight;
    }

    public void setA17(String totalWeight) {
        this.totalWeight = totalWeight;
    }

    /**
     * Short-key pair A18 for totalVolume.
     */
    public String getA18() {
        return totalVolume;
    }

    public void setA18(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    /**
     * Short-key pair A19 for plannedDuration.
     */
    public String getA19() {
        return plannedDuration;
    }

    public void setA19(String plannedDuration) {
        this.plannedDuration = plannedDuration;
    }

    /**
     * Short-key pair A20 for plannedDistance.
     */
    public String getA20() {
        return plannedDistance;
    }

    public void setA20(String plannedDistance) {
        this.plannedDistance = plannedDistance;
    }

    /**
     * Short-key pair A8 for totalCount.
     */
    public String getA8() {
        return totalCount;
    }

    public void setA8(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Short-key pair A21 for transportTaskOperation.
     */
    public Integer getA21() {
        return transportTaskOperation;
    }

    public void setA21(Integer transportTaskOperation) {
        this.transportTaskOperation = transportTaskOperation;
    }

    /**
     * Short-key pair A22 for driverPhone.
     */
    public String getA22() {
        return driverPhone;
    }

    public void setA22(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /**
     * Short-key pair A23 for gmtCreateTime.
     */
    public Long getA23() {
        return gmtCreateTime;
    }

    public void setA23(Long gmtCreateTime) {
        this.gmtCreateTime = gmtCreateTime;
    }

    /**
     * Short-key pair A24 for driverUserId.
     */
    public String getA24() {
        return driverUserId;
    }

    public void setA24(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    /**
     * orgId, whOutBounded, planSkuNum, mapCarInfo and solutionCodeList have only plain-named
     * pairs, so their keys follow the field names.
     */
    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public Boolean getWhOutBounded() {
        return whOutBounded;
    }

    public void setWhOutBounded(Boolean whOutBounded) {
        this.whOutBounded = whOutBounded;
    }

    public Integer getPlanSkuNum() {
        return planSkuNum;
    }

    public void setPlanSkuNum(Integer planSkuNum) {
        this.planSkuNum = planSkuNum;
    }

    /**
     * Holds a nested MapCarInfo object by reference.
     */
    public MapCarInfo getMapCarInfo() {
        return mapCarInfo;
    }

    public void setMapCarInfo(MapCarInfo mapCarInfo) {
        this.mapCarInfo = mapCarInfo;
    }

    /**
     * Returns the stored list directly, with no copy.
     */
    public List<String> getSolutionCodeList() {
        return solutionCodeList;
    }

    public void setSolutionCodeList(List<String> solutionCodeList) {
        this.solutionCodeList = solutionCodeList;
    }

    /**
     * Prints only four fields, labelled with their short keys a1, a3, a24 and a25. A null value
     * appears inside quotes: an unset driverUserId prints as a24='null'.
     */
    @Override
    public String toString() {
        return "JsonTransportTask{" +
                "a1='" + shipmentCode + '\'' +
                ", a3='" + plateNum + '\'' + // 车牌号
                ", a24='" + driverUserId + '\'' +
                ", a25='" + gmtModifyTime + '\'' +
                '}';
    }
}
