/*
 * Groups the sub-tasks that share one stop point into a single site view and answers progress
 * questions about them. The task constructor copies every site-level attribute (identity, address,
 * coordinates, times, seal states, call and remark flags) from one sub-task and seeds the task
 * list with it. Further sub-tasks join through addSubTask, which keeps the list in ascending
 * sequence order. The status queries (next tasks, pickup or sign completion, all closed, all
 * deleted) walk that ordered list and compare each task's action type and status against
 * ActionType and TaskStatus values. The rest is plain accessors, a small label holder and a
 * builder-made attendance record.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import android.text.TextUtils;

import com.milavan.tmsx.v2x.mobile.constant.TaskStatus;
import com.milavan.tmsx.v2x.mobile.json.JsonSubTask;
import com.milavan.tmsx.v2x.mobile.json.extra.CallTimes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SiteInfo {
    /**
     * Site-type codes are compared by equality, not as bit masks. TYPE_PICKUP_DELIVERY is the only
     * value that makes both isPickUp and isDelivery true, and any other value, such as 0x04, makes
     * both false.
     */
    public static final int TYPE_PICKUP = 0x01;
    public static final int TYPE_DELIVERY = 0x02;
    public static final int TYPE_PICKUP_DELIVERY = 0x03;

    /**
     * 重货代签标识
     */
    private boolean heavyGoodsInsteadSignFlag;
    /**
     * 城配重货运单标识
     */
    private boolean urbanHeavyGoodsFlag;
    /**
     * 消费者呼叫习惯
     */
    private String consumerCallHabit;
    /**
     * 消费者签收习惯
     */
    private String consumerReceiveHabit;
    /**
     * 呼叫消费者的当前状态
     */
    private String consumerCallStatus;
    /**
     * 呼叫并接通标记
     */
    private String callAndConnectedTag;
    /**
     * 消费者呼叫次数
     */
    private CallTimes consumerCallTimes;

    /**
     * 备注识别标识
     */
    private boolean remarkIdentifying;

    private String principalName;
    private String principalPhone;
    private String planPkNum;
    private String actualPkNum;
    /**
     * 是否需要进出标识
     */
    private boolean needInOrOutFlag;

    private String shipmentCode;

    private String solutionCode;

    private String productKey;

    /**
     * 组织ID
     */
    private String orgId;

    private String siteId;
    private String siteName;
    private String address;
    private String contactName;
    private String contactPhone;
    /**
     * Parsed from the representative task's coordinate strings; stays 0.0 when parsing fails.
     */
    private double lng;
    private double lat;

    /**
     * Zero when the source task gives no value.
     */
    private long expectArriveTime;
    private long expectLeaveTime;

    /**
     * Raw status codes read by isSealed and isUnSealed; null when the source task has none.
     */
    private Integer sealStatus;
    private Long sealTime;

    private Integer unSealStatus;
    private Long unSealTime;

    private String storeDynamicCode;
    /**
     * 停靠点类别
     */
    private Integer stopPointCategory;
    /**
     * 预约时间段
     */
    private String reserveTimeInterval;
    /**
     * 拦截标记
     */
    private Boolean interceptFlag;

    /**
     * 点位维度AOI名称
     */
    private String aoiName;

    /**
     * 点位维度AOI敏感等级
     */
    private String aoiSensitive;

    /**
     * 禁止呼叫原因
     */
    private String prohibitCallReason;
    /**
     * 官方电话
     */
    private String officialPhoneNumber;
    /**
     * 号码类型
     */
    private String phoneType;

    /**
     * 重货外呼灰度标识
     */
    private String heavyPhoneGray;

    /**
     * 当前电话是否真实
     */
    private boolean decisionChannelPhoneReal;

    /**
     * 点位备注是否生效
     */
    private boolean pointRemarkActive;

    /**
     * 备注是否有内容
     */
    private boolean remarkHasContent;

    /**
     * 履约半日达标识
     */
    private boolean fulfilHalfDayReachFlag;

    private String vehiclePickupType;
    private boolean needPickupFlag;

    /**
     * 是否送往消费者
     */
    private boolean flag2Consumer;
    /**
     * 是否催单运单
     */
    private boolean flagUrgeOrder;
    /**
     * 是否中转运单
     */
    private boolean flagTransfer;
    /**
     * The constructor never fills this; it stays null until setLabels assigns it.
     */
    private List<Label> labels;

    private Integer actionType;

    private boolean containGuoGuoFlag;

    private boolean guoGuoFlag;
    private boolean maoTaiFlag;

    /**
     * Created by the task constructor and kept in ascending sequence order by addSubTask. Every
     * status query walks it in that order. The no-argument constructor leaves it null.
     */
    private List<JsonSubTask> subTaskList;

    /**
     * Returns the action type of the first sub-task, in sequence order, whose status equals
     * TaskStatus.INIT. Tasks with a null status are skipped. Returns null when no task is in that
     * state.
     */
    public Integer getActionType() {
        for (JsonSubTask task : subTaskList) {
            if (task.getxxTaskStatus() != null && TaskStatus.INIT.getValue() == task.getxxTaskStatus()) {
                return task.getxxActionType();
            }
        }
        return null;
    }

    public int getSiteType() {
        return siteType;
    }

    /**
     * Set once by the task constructor; it has no setter.
     */
    private int siteType;

    /**
     * Leaves every field at its default, including a null task list, so the task queries need an
     * instance built from a JsonSubTask.
     */
    public SiteInfo() {
    }

    public boolean isHeavyGoodsInsteadSignFlag() {
        return heavyGoodsInsteadSignFlag;
    }

    public void setHeavyGoodsInsteadSignFlag(boolean heavyGoodsInsteadSignFlag) {
        this.heavyGoodsInsteadSignFlag = heavyGoodsInsteadSignFlag;
    }

    public boolean isUrbanHeavyGoodsFlag() {
        return urbanHeavyGoodsFlag;
    }

    public void setUrbanHeavyGoodsFlag(boolean urbanHeavyGoodsFlag) {
        this.urbanHeavyGoodsFlag = urbanHeavyGoodsFlag;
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

    public String getCallAndConnectedTag() {
        return callAndConnectedTag;
    }

    public void setCallAndConnectedTag(String callAndConnectedTag) {
        this.callAndConnectedTag = callAndConnectedTag;
    }


    public String getConsumerCallStatus() {
        return consumerCallStatus;
    }

    public void setConsumerCallStatus(String consumerCallStatus) {
        this.consumerCallStatus = consumerCallStatus;
    }

    public CallTimes getConsumerCallTimes() {
        return consumerCallTimes;
    }

    public void setConsumerCallTimes(CallTimes consumerCallTimes) {
        this.consumerCallTimes = consumerCallTimes;
    }

    public boolean isRemarkIdentifying() {
        return remarkIdentifying;
    }

    public void setRemarkIdentifying(boolean remarkIdentifying) {
        this.remarkIdentifying = remarkIdentifying;
    }

    /**
     * A null flag reads as false, so callers can unbox the result without a null check.
     */
    public Boolean getInterceptFlag() {
        return interceptFlag != null ? interceptFlag : false;
    }

    public void setInterceptFlag(Boolean interceptFlag) {
        this.interceptFlag = interceptFlag;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSolutionCode() {
        return solutionCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getShipmentCode() {
        return shipmentCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getAddress() {
        return address;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public long getExpectArriveTime() {
        return expectArriveTime;
    }

    public long getExpectLeaveTime() {
        return expectLeaveTime;
    }

    public Integer getSealStatus() {
        return sealStatus;
    }

    public Long getSealTime() {
        return sealTime;
    }

    public Integer getUnSealStatus() {
        return unSealStatus;
    }

    public Long getUnSealTime() {
        return unSealTime;
    }

    public String getStoreDynamicCode() {
        return storeDynamicCode;
    }

    public List<JsonSubTask> getSubTaskList() {
        return subTaskList;
    }


    public Integer getStopPointCategory() {
        return stopPointCategory;
    }

    public String getReserveTimeInterval() {
        return reserveTimeInterval;
    }

    public void setReserveTimeInterval(String reserveTimeInterval) {
        this.reserveTimeInterval = reserveTimeInterval;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAoiSensitive() {
        return aoiSensitive;
    }

    public void setAoiSensitive(String aoiSensitive) {
        this.aoiSensitive = aoiSensitive;
    }

    public boolean isPickUp() {
        return siteType == TYPE_PICKUP || siteType == TYPE_PICKUP_DELIVERY;
    }

    public boolean isDelivery() {
        return siteType == TYPE_DELIVERY || siteType == TYPE_PICKUP_DELIVERY;
    }

    /**
     * True as soon as one sub-task with the station-pickup action type is CLOSED, and only for
     * pickup-type sites. A missing action type is read as 0. Example: tasks [pickup INIT, pickup
     * CLOSED] give true even though the first is still open.
     */
    public boolean isPickupComplete() {
        boolean result = false;
        if (isPickUp()) {
            for (JsonSubTask task : subTaskList) {
                int actionType = task.getxxActionType() == null ? 0 : task.getxxActionType();
                if (actionType == ActionType.STATION_PICKUP.getType() && task.getxxTaskStatus() != null
                        && TaskStatus.CLOSED.getValue() == task.getxxTaskStatus()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Static so it can classify any task. The three sign action types count alike, and a task with
     * a null action type is never a sign task.
     */
    public static boolean isSignTask(JsonSubTask task) {
        return task.getxxActionType() != null && (task.getxxActionType() == ActionType.STATION_SIGN.getType()
                || task.getxxActionType() == ActionType.ORDER_SIGN.getType()
                || task.getxxActionType() == ActionType.SKU_SIGN.getType());
    }

    /**
     * Mirrors isPickupComplete for delivery-type sites: one CLOSED sign task is enough.
     */
    public boolean isSignComplete() {
        if (isDelivery()) {
            for (JsonSubTask task : subTaskList) {
                if (isSignTask(task) && task.getxxTaskStatus() != null
                        && TaskStatus.CLOSED.getValue() == task.getxxTaskStatus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null status counts as complete, and an empty list yields true. Any task with another
     * non-CLOSED status makes the result false.
     */
    public boolean isAllTaskComplete() {
        for (JsonSubTask task : subTaskList) {
            boolean taskComplete = task.getxxTaskStatus() == null || task.getxxTaskStatus() == TaskStatus.CLOSED.getValue();
            if (!taskComplete) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as isAllTaskComplete but checked against DELETED, so a list whose statuses are all
     * null is reported as both complete and deleted.
     */
    public boolean isSiteDelete() {
        for (JsonSubTask task : subTaskList) {
            boolean taskDelete = task.getxxTaskStatus() == null || task.getxxTaskStatus() == TaskStatus.DELETED.getValue();
            if (!taskDelete) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否执行上取操作，只看当前步骤的下一步是不是上取，不从业务上判断
     */
    @Deprecated
    public boolean nextIsPickup() {
        // Only the current pending sequence group is inspected, so a pickup task at a later
        // sequence does not count.
        for (JsonSubTask task : getNextTasks()) {
            int actionType = task.getxxActionType() == null ? 0 : task.getxxActionType();
            if (actionType == ActionType.STATION_PICKUP.getType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否执行签收操作，只看当前步骤的下一步是不是签收，不从业务上判断
     */
    @Deprecated
    public boolean nextIsSign() {
        // Like nextIsPickup, a sign task outside the current pending group is ignored.
        for (JsonSubTask task : getNextTasks()) {
            if (isSignTask(task)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches the first task whose id is
     * null.
     */
    public JsonSubTask getTaskById(String taskId) {
        for (JsonSubTask task : subTaskList) {
            if (TextUtils.equals(task.getxxTaskId(), taskId)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 获取待执行的子任务
     */
    public List<JsonSubTask> getNextTasks() {
        // Returns the open tasks of the earliest pending step. Because the list is sorted by
        // sequence, the first task with a non-null, non-CLOSED status fixes orderCode. Later open
        // tasks join only when their sequence matches it. Example: sequences 1 (CLOSED), 2 (INIT),
        // 2 (INIT), 3 (INIT) give the two tasks at sequence 2. Tasks with a null status are
        // ignored. The result is empty, not null, when nothing is open.
        List<JsonSubTask> result = new ArrayList<>();
        // -1 marks that no open task has been seen yet.
        int orderCode = -1;
        for (JsonSubTask task : subTaskList) {
            if (task.getxxTaskStatus() != null && task.getxxTaskStatus() != TaskStatus.CLOSED.getValue()) {
                if (orderCode == -1) {
                    orderCode = task.getxxSequence();
                    result.add(task);
                } else {
                    if (orderCode == task.getxxSequence()) {
                        result.add(task);
                    }
                }
            }
        }
        return result;
    }


    /**
     * Looks only inside the current pending group and returns the first task there with the given
     * action type, or null.
     */
    public JsonSubTask getNextTask(int actionType){
        List<JsonSubTask> tasks = getNextTasks();
        if (tasks != null && !tasks.isEmpty()){
            for (JsonSubTask task : tasks){
                if (task.getxxActionType() != null && task.getxxActionType() == actionType){
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * 获取指定的子任务，只返回一个
     */
    public JsonSubTask getTaskByActionType(int actionType) {
        // Searches the whole list regardless of status, so a closed task can be returned ahead of
        // a later open one of the same type.
        for (JsonSubTask task : subTaskList) {
            if (task.getxxActionType() != null && task.getxxActionType() == actionType) {
                return task;
            }
        }
        return null;
    }

    /**
     * @param actionType action type
     * @return actionType对应的作业状态是否为关闭，任务不存在的情况下，认为是关闭状态
     */
    public boolean isTaskClosed(int actionType) {
        // Only the first task with this action type is checked; later tasks of the same type do
        // not affect the answer.
        JsonSubTask task = getTaskByActionType(actionType);
        if (task == null) {
            return true;
        }
        // A task whose status is null counts as not closed, unlike the missing-task case above.
        return task.getxxTaskStatus() != null && task.getxxTaskStatus() == TaskStatus.CLOSED.getValue();
    }

    /**
     * 是否已封车
     */
    public boolean isSealed() {
        // Only code 3 reads as sealed; null, 2 and every other code give false.
        if (sealStatus == null) {
            return false;
        }
        if (sealStatus == 2) {
            return false;
        }
        return sealStatus == 3;
    }

    /**
     * 是否已经解封车
     */
    public boolean isUnSealed() {
        // Only code 2 reads as unsealed; null, 1 and every other code give false.
        if (unSealStatus == null) {
            return false;
        }
        if (unSealStatus == 1) {
            return false;
        }
        return unSealStatus == 2;
    }

    public boolean isFlag2Consumer() {
        return flag2Consumer;
    }

    public void setFlag2Consumer(boolean flag2Consumer) {
        this.flag2Consumer = flag2Consumer;
    }

    public boolean isFlagUrgeOrder() {
        return flagUrgeOrder;
    }

    public void setFlagUrgeOrder(boolean flagUrgeOrder) {
        this.flagUrgeOrder = flagUrgeOrder;
    }

    public boolean isFlagTransfer() {
        return flagTransfer;
    }

    public void setFlagTransfer(boolean flagTransfer) {
        this.flagTransfer = flagTransfer;
    }

    public List<Label> getLabels() {
        return labels;
    }

    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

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

    /**
     * The given task becomes the site's representative. Every site-level field is copied from it
     * alone, and tasks added later through addSubTask never change these values.
     */
    public SiteInfo(JsonSubTask task) {
        this.orgId = task.getOrgId();
        this.solutionCode = task.getxxSolutionCode();
        this.productKey = task.getxxProductKey();
        this.shipmentCode = task.getxxShipmentCode();

        // A missing stop point type makes the site a pickup site.
        siteType = task.getxxStopPointType() == null ? TYPE_PICKUP : task.getxxStopPointType();

        // Boxed flags are null-checked first, so a missing value leaves the field false instead of
        // failing on unboxing.
        if(task.getToConsumer() != null && task.getToConsumer()){
            this.flag2Consumer = true;
        }

        if(task.getUrgeOrderFlag() != null && task.getUrgeOrderFlag()){
            this.flagUrgeOrder = true;
        }
        this.setContainGuoGuoFlag(task.isContainGuoGuoFlag());
        this.setGuoGuoFlag(task.isGuoGuoFlag());

        this.setMaoTaiFlag(task.isMaoTaiFlag());

        if(task.getTransfer() != null && task.getTransfer()){
            this.flagTransfer = true;
        }

        this.stopPointCategory = task.getStopPointCategory();
        this.reserveTimeInterval = task.getReserveTimeInterval();

        this.siteId = task.getxxStopPointId();
        this.siteName = task.getxxStopPointName();
        this.address = task.getxxAddress();
        this.contactName = task.getxxContactName();
        this.contactPhone = task.getxxContactPhone();
        // Both parses share one try. If the longitude string is null or malformed, latitude is
        // never parsed and both stay 0.0. A bad latitude alone keeps the parsed longitude.
        try {
            this.lng = Double.parseDouble(task.getxxLng());
            this.lat = Double.parseDouble(task.getxxLat());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Missing times become 0.
        this.expectArriveTime = task.getxxExpectArriveTime() == null ? 0 : task.getxxExpectArriveTime();
        this.expectLeaveTime = task.getxxExpectLeaveTime() == null ? 0 : task.getxxExpectLeaveTime();
        // Seal and unseal codes and times are copied as they are, nulls included, for isSealed and
        // isUnSealed to interpret.
        this.sealStatus = task.getSealStatus();
        this.sealTime = task.getSealTime();
        this.unSealStatus = task.getUnSealStatus();
        this.unSealTime = task.getUnSealTime();
        this.storeDynamicCode = task.getxxStoreDynamicCode();

        // Copied as it is and may be null; getInterceptFlag maps null to false.
        this.interceptFlag = task.getInterceptFlag();

        this.vehiclePickupType = task.getVehiclePickupType();
        this.needPickupFlag = task.isNeedPickupFlag();

        this.principalName = task.getPrincipalName();
        this.principalPhone = task.getPrincipalPhone();
        this.planPkNum = task.getPlanPkNum();
        this.actualPkNum = task.getActualPkNum();
        this.needInOrOutFlag = task.getNeedInOrOutFlag();

        this.prohibitCallReason = task.getProhibitCallReason();
        this.officialPhoneNumber = task.getOfficialPhoneNumber();
        this.phoneType = task.getPhoneType();

        this.heavyPhoneGray = task.getHeavyPhoneGray();
        this.decisionChannelPhoneReal = task.isDecisionChannelPhoneReal();
        this.pointRemarkActive = task.isPointRemarkActive();
        this.remarkHasContent = task.isRemarkHasContent();

        this.fulfilHalfDayReachFlag = task.isFulfilHalfDayReachFlag();

        this.remarkIdentifying = task.isRemarkIdentifying();
        this.consumerCallHabit = task.getConsumerCallHabit();
        this.consumerReceiveHabit = task.getConsumerReceiveHabit();
        this.consumerCallStatus = task.getConsumerCallStatus();
        this.callAndConnectedTag = task.getCallAndConnectedTag();
        this.consumerCallTimes = task.getConsumerCallTimes();

        this.urbanHeavyGoodsFlag = task.isUrbanHeavyGoodsFlag();
        this.heavyGoodsInsteadSignFlag = task.isHeavyGoodsInsteadSignFlag();
        this.aoiName = task.getAoiName();
        this.aoiSensitive = task.getAoiSensitive();

        // A LinkedList holds the tasks because addSubTask inserts at arbitrary positions.
        subTaskList = new LinkedList<>();
        subTaskList.add(task);
    }

    /**
     * 按 sequence 升序插入子任务，相同 sequence 时插在已有任务之前
     */
    public void addSubTask(JsonSubTask task) {
        // index counts the leading tasks with a strictly smaller sequence. Example: with sequences
        // 1, 2, 2, 3, adding a task of sequence 2 gives index 1, and one of sequence 4 gives index
        // 4, which appends at the end.
        int index = 0;
        for (JsonSubTask task1 : subTaskList) {
            if (task.getxxSequence() > task1.getxxSequence()) {
                index++;
            } else {
                break;
            }
        }
        subTaskList.add(index, task);
    }


    /**
     * Plain public-field holder for an id and a name.
     */
    public static class Label {
        public String id;
        public String name;
    }

    public String getVehiclePickupType() {
        return vehiclePickupType;
    }

    public void setVehiclePickupType(String vehiclePickupType) {
        this.vehiclePickupType = vehiclePickupType;
    }

    public boolean isNeedPickupFlag() {
        return needPickupFlag;
    }

    public void setNeedPickupFlag(boolean needPickupFlag) {
        this.needPickupFlag = needPickupFlag;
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

    public boolean getNeedInOrOutFlag() {
        return this.needInOrOutFlag;
    }

    public void setNeedInOrOutFlag(boolean needInOrOutFlag) {
        this.needInOrOutFlag = needInOrOutFlag;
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

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getHeavyPhoneGray() {
        return heavyPhoneGray;
    }

    public void setHeavyPhoneGray(String heavyPhoneGray) {
        this.heavyPhoneGray = heavyPhoneGray;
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

    /**
     * The setters are private, so values are set only through the nested Builder, which can reach
     * them because nested and enclosing classes share private access.
     */
    public static class ExtraTransportTaskData {
        private int attendStatus;
        private long clockInTime;
        private long clockOutTime;

        public int getAttendStatus() {
            return attendStatus;
        }

        private void setAttendStatus(int attendStatus) {
            this.attendStatus = attendStatus;
        }

        public long getClockInTime() {
            return clockInTime;
        }

        private void setClockInTime(long clockInTime) {
            this.clockInTime = clockInTime;
        }

        public long getClockOutTime() {
            return clockOutTime;
        }

        private void setClockOutTime(long clockOutTime) {
            this.clockOutTime = clockOutTime;
        }

        /**
         * Package-private builder; any value it is not given stays 0 in the built object.
         */
        static class Builder {
            private int attendStatus;
            private long clockInTime;
            private long clockOutTime;

            public Builder attendStatus(int attendStatus) {
                this.attendStatus = attendStatus;
                return this;
            }

            public Builder clockInTime(long clockInTime) {
                this.clockInTime = clockInTime;
                return this;
            }

            public Builder clockOutTime(long clockOutTime) {
                this.clockOutTime = clockOutTime;
                return this;
            }

            /**
             * Each call creates a new object, so one builder can produce several independent
             * copies.
             */
            public ExtraTransportTaskData build() {
                ExtraTransportTaskData result = new ExtraTransportTaskData();
                result.setAttendStatus(attendStatus);
                result.setClockInTime(clockInTime);
                result.setClockOutTime(clockOutTime);
                return result;
            }
        }

    }
}
