/*
 * Wraps one JsonTransportTask for the app layer. The constructor splits its sub-tasks into
 * SiteInfo groups keyed by stop point id, plus stop-less extra tasks, then orders the groups by
 * the planned stop sequence. Most getters read straight through to the wrapped task and replace
 * null numbers with 0 or a default status. The status checks walk both the extra tasks and every
 * site's sub-tasks. sortSiteByQuery reorders the sites on demand and keeps the query, so clone can
 * repeat that order on a copy made by a JSON round trip.
 */
package com.milavan.tmsx.app.android.sdk.dto;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.milavan.tmsx.app.android.sdk.LogUtil;
import com.milavan.tmsx.app.android.sdk.MapUtil;
import com.milavan.tmsx.v2x.mobile.constant.TaskStatus;
import com.milavan.tmsx.v2x.mobile.json.JsonSubTask;
import com.milavan.tmsx.v2x.mobile.json.JsonTransportTask;
import com.milavan.tmsx.v2x.mobile.json.extra.CardModel;
import com.milavan.tmsx.v2x.mobile.json.extra.OperateGuideParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 运输任务对象
 */
public class TransportTask {
    /**
     * Values held in sortType; INIT (0) remains only when there is no planned stop sequence and no
     * query sort has been applied.
     */
    public static final int SORT_TYPE_INIT = 0;    // 原始顺序
    public static final int SORT_TYPE_PLAN = 1;    // 规划站点顺序排序
    public static final int SORT_TYPE_MANUAL = 2;  // 按查询顺序排序
    private InnerConfig innerConfig;           // 内部配置
    private UIConfig uIConfig;                 // UI交互配置
    private JsonTransportTask jsonTransportTask; // 任务数据
    private List<SiteInfo> siteInfoList;      // 站点数据
    /**
     * Sub-tasks whose stop point id is null or empty belong to no SiteInfo; the lookups below
     * search them before the sites.
     */
    private List<JsonSubTask> extraTasks; // 无站点的任务
    /**
     * Defaults to 0 (SORT_TYPE_INIT); the constructor sets PLAN and sortSiteByQuery sets MANUAL.
     */
    private int sortType;
    /**
     * Last non-empty query given to sortSiteByQuery; clone reads it only when sortType is MANUAL.
     */
    private List<String> querySeq;
    private List<CardModel> cardModels;
    private OperateGuideParam operateGuideParam;

    public TransportTask(JsonTransportTask task) {
        // Every getter dereferences jsonTransportTask without a check, so this guard is what keeps
        // them from failing on null.
        if (task == null) {
            throw new IllegalArgumentException("task is empty");
        }
        this.jsonTransportTask = task;
        this.extraTasks = new ArrayList<>();

        // The first sub-task for a stop point id creates its SiteInfo and later ones with the same
        // id are appended. For example, sub-tasks A(s1), B(s2), C(s1) give two sites: s1 holding A
        // then C, and s2 holding B.
        Map<String, SiteInfo> siteTaskMap = new HashMap<>();
        if (task.getxxSubTaskList() != null) {
            for (JsonSubTask taskInfo : task.getxxSubTaskList()) {
                if (TextUtils.isEmpty(taskInfo.getxxStopPointId())) {
                    extraTasks.add(taskInfo);
                } else {
                    SiteInfo site = siteTaskMap.get(taskInfo.getxxStopPointId());
                    if (site == null) {
                        site = new SiteInfo(taskInfo);
                        siteTaskMap.put(taskInfo.getxxStopPointId(), site);
                    } else {
                        site.addSubTask(taskInfo);
                    }
                }

            }
        }
        // HashMap values have no defined order, so when no planned sequence is present the site
        // order is arbitrary and sortType stays INIT.
        this.siteInfoList = new ArrayList<>(siteTaskMap.values());

        List<String> siteSequence = task.getxxPlanningStopSite();
        // 优先排站点顺序
        if (siteSequence != null && !siteSequence.isEmpty()) {
            sortType = SORT_TYPE_PLAN;
            sortSite(siteSequence);
        }
        this.cardModels = task.getCardModels();
        this.operateGuideParam = task.getOperateGuideParam();
        this.innerConfig = new InnerConfig();
        this.uIConfig = new UIConfig();
    }

    /**
     * 根据sequence对站点进行排序，不在sequence中的站点排在最后
     */
    private synchronized boolean sortSite(final List<String> sequence) {
        boolean ret = false;
        if (!this.siteInfoList.isEmpty()) {
            // Collections.sort is stable, so sites missing from the sequence keep their relative
            // order after all listed sites. Listed sites follow their index in the sequence. For
            // example, sequence [s3, s1] with sites [s1, s2, s3] gives [s3, s1, s2]. The method
            // returns false only when there are no sites, and it locks on this instance.
            Collections.sort(siteInfoList, new Comparator<SiteInfo>() {
                @Override
                public int compare(SiteInfo o1, SiteInfo o2) {
                    boolean contains1 = sequence.contains(o1.getSiteId());
                    boolean contains2 = sequence.contains(o2.getSiteId());
                    // Two unlisted sites compare equal, which together with the stable sort leaves
                    // them in their current relative order.
                    if (!contains1 && !contains2) {
                        return 0;
                    }
                    if (!contains1) {
                        return 1;
                    }
                    if (!contains2) {
                        return -1;
                    }
                    // indexOf takes the first occurrence of a repeated id. Both indices are
                    // non-negative list positions, so the subtraction cannot overflow.
                    return sequence.indexOf(o1.getSiteId()) - sequence.indexOf(o2.getSiteId());
                }
            });
            ret = true;
        }
        return ret;
    }

    public boolean sortSiteByQuery(List<String> query) {
        // A null or empty query returns false and leaves sortType, querySeq and the current order
        // untouched.
        if (query == null || query.isEmpty()) {
            return false;
        }
        // sortType becomes MANUAL even when there are no sites and sortSite returns false. The
        // caller's list reference is stored as is, so later changes to that list affect what clone
        // reapplies.
        sortType = SORT_TYPE_MANUAL;
        this.querySeq = query;
        return sortSite(query);
    }

    public int getSortType() {
        return sortType;
    }

    public List<CardModel> getCardModels() {
        return this.cardModels;
    }

    public List<String> getBizTag() {
        return jsonTransportTask.getBizTag();
    }

    public OperateGuideParam getOperateGuideParam() {
        return this.operateGuideParam;
    }

    /**
     * 未打卡
     */
    public boolean isAttendIdle() {
        // A null attendance status reads as 0 through getAttendStatus, so a missing status counts
        // as not clocked in.
        return getAttendStatus() == 0;
    }

    /**
     * 已打下班卡，无可开始任务
     */
    public boolean isAttendFinish() {
        // Status 4 is both finished and off work (isAttendOffWork accepts 3 or 4), while 1 and 2
        // mean on work.
        return getAttendStatus() == 4;
    }

    /**
     * 已打上班卡，可以开始干活
     */
    public boolean isAttendOnWork() {
        return getAttendStatus() == 1 || getAttendStatus() == 2;
    }

    /**
     * 已打下班卡
     */
    public boolean isAttendOffWork() {
        return getAttendStatus() == 3 || getAttendStatus() == 4;
    }

    public int getAttendStatus() {
        // Null maps to 0, matching the idle check in isAttendIdle.
        return jsonTransportTask.getAttendStatus() == null ? 0 : jsonTransportTask.getAttendStatus();
    }

    public long getClockInTime() {
        return jsonTransportTask.getClockInTime() == null ? 0 : jsonTransportTask.getClockInTime();
    }

    public long getClockOutTime() {
        return jsonTransportTask.getClockOutTime() == null ? 0 : jsonTransportTask.getClockOutTime();
    }

    public String getOrgId() {
        return jsonTransportTask.getOrgId();
    }

    public String getSolutionCode() {
        return jsonTransportTask.getxxSolutionCode();
    }

    public String getCarrierCompanyCode() {
        return jsonTransportTask.getxxCarrierCompanyCode();
    }

    public boolean isXpm() {
        // A null flag reads as false.
        return jsonTransportTask.getxxInXpm() == null ? false : jsonTransportTask.getxxInXpm();
    }

    public String getFlowCode() {
        return jsonTransportTask.getxxFLowCode();
    }

    public String getProductKey() {
        return jsonTransportTask.getxxProductKey();
    }

    public String getShipmentCode() {
        return jsonTransportTask.getxxShipmentCode();
    }

    public String getPlateNum() {
        return jsonTransportTask.getxxPlateNum();
    }

    public String getDriverUserId() {
        return jsonTransportTask.getxxDriverUserId();
    }

    public String getDriverAccount() {
        return jsonTransportTask.getxxDriverAccount();
    }

    public String getDriverPhone() {
        return jsonTransportTask.getxxDriverPhone();
    }

    public Integer getPlanPackageNum() {
        return jsonTransportTask.getxxPlanPackageNum();
    }

    public int getStopSiteCount() {
        // Counts the entries in the planning list, not the SiteInfo groups built from sub-tasks,
        // so the two counts can differ.
        return jsonTransportTask.getxxPlanningStopSite() == null ? 0 : jsonTransportTask.getxxPlanningStopSite().size();
    }

    public String getTotalCount() {
        return jsonTransportTask.getxxTotalCount();
    }

    public String getTotalVolume() {
        return jsonTransportTask.getxxTotalVolume();
    }

    public String getTotalWeight() {
        return jsonTransportTask.getxxTotalWeight();
    }

    public String getRouteName() {
        return jsonTransportTask.getxxRouteName();
    }

    public String getAreaName() {
        return jsonTransportTask.getxxAreaName();
    }

    public String getPlannedDuration() {
        return jsonTransportTask.getxxPlannedDuration();
    }

    public String getPlannedDistance() {
        return jsonTransportTask.getxxPlannedDistance();
    }

    public long getPlannedArriveTime() {
        // Planned arrive and complete times come from the expected arrive and leave fields; null
        // becomes 0.
        return jsonTransportTask.getxxExpectArriveTime() == null ? 0 : jsonTransportTask.getxxExpectArriveTime();
    }

    public long getPlannedCompleteTime() {
        return jsonTransportTask.getxxExpectLeaveTime() == null ? 0 : jsonTransportTask.getxxExpectLeaveTime();
    }

    public Long getActualDuration() {
        return jsonTransportTask.getxxActualDuration();
    }

    public Double getActualDistance() {
        return jsonTransportTask.getxxActualDistance();
    }

    public List<String> getSiteSequence() {
        return jsonTransportTask.getxxPlanningStopSite();
    }

    public List<SiteInfo> getSiteInfoList() {
        return siteInfoList;
    }

    public int getTaskStatus() {
        // A missing status reads as TaskStatus.INIT.
        return jsonTransportTask.getxxTaskStatus() == null ? TaskStatus.INIT.getValue() : jsonTransportTask.getxxTaskStatus();
    }

    public void setTaskClose() {
        // Only the transport task's own status changes here, which makes isTaskComplete true but
        // leaves sub-task statuses, isTaskStart and isAllSubTaskClose unaffected.
        jsonTransportTask.setxxTaskStatus(TaskStatus.CLOSED.getValue());
    }

    public long getCreateTime() {
        return jsonTransportTask.getxxGmtCreateTime() == null ? 0 : jsonTransportTask.getxxGmtCreateTime();
    }

    public long getSendTaskTime() {
        return jsonTransportTask.getxxSendTaskTime() == null ? 0 : jsonTransportTask.getxxSendTaskTime();
    }

    public long getModifyTime() {
        return jsonTransportTask.getxxGmtModifyTime() == null ? 0 : jsonTransportTask.getxxGmtModifyTime();
    }

    public Integer getTaskOperation() {
        return jsonTransportTask.getxxTransportTaskOperation();
    }

    public Integer getPlanSkuNum() {
        return jsonTransportTask.getPlanSkuNum();
    }

    public InnerConfig getInnerConfig() {
        return innerConfig;
    }

    public void setInnerConfig(InnerConfig config) {
        this.innerConfig = config;
    }

    public UIConfig getUIConfig() {
        return uIConfig;
    }

    public void setUIConfig(UIConfig config) {
        this.uIConfig = config;
    }

    public JsonSubTask getStartTask() {
        JsonSubTask startTask = null;
        // The loop does not break, so the last START_TASK entry wins. Only extra tasks are
        // searched, so a start sub-task that has a stop point id is never returned.
        for (JsonSubTask jsonSubTask : extraTasks) {
            // Sub-tasks with a null action type are skipped.
            if (jsonSubTask.getxxActionType() != null &&
                jsonSubTask.getxxActionType() == ActionType.START_TASK.getType()) {
                startTask = jsonSubTask;
            }
        }
        return startTask;
    }

    public boolean isTaskStart() {
        JsonSubTask startTask = this.getStartTask();
        LogUtil.i("TransportTask isTaskStart, shipmentCode: " + this.getShipmentCode() + ", hasCode: " + this.hashCode());
        if (startTask == null) {
            // 没有开始任务时，任一子任务已关闭即视为已开始
            LogUtil.i("TransportTask isTaskStart, no start task");
            LogUtil.i("TransportTask isTaskStart, extraTasks");
            // With no start task, the task counts as started when any extra or per-site sub-task
            // is closed. It returns false when none is closed, including when there are no
            // sub-tasks at all.
            for (JsonSubTask jsonSubTask : extraTasks) {
                LogUtil.i("TransportTask isTaskStart taskId: " + jsonSubTask.getxxTaskId() + ", actionType: " + jsonSubTask.getxxActionType() + ", taskStatus: " + jsonSubTask.getxxTaskStatus() + ", hashCode: " + jsonSubTask.hashCode());
                if (jsonSubTask.getxxTaskStatus() != null && jsonSubTask.getxxTaskStatus() == TaskStatus.CLOSED.getValue()) {
                    return true;
                }
            }
            LogUtil.i("TransportTask isTaskStart, siteInfoList");
            for (SiteInfo siteInfo : siteInfoList) {
                for (JsonSubTask jsonSubTask : siteInfo.getSubTaskList()) {
                    LogUtil.i("TransportTask isTaskStart taskId: " + jsonSubTask.getxxTaskId() + ", actionType: " + jsonSubTask.getxxActionType() + ", taskStatus: " + jsonSubTask.getxxTaskStatus() + ", hashCode: " + jsonSubTask.hashCode());
                    if (jsonSubTask.getxxTaskStatus() != null && jsonSubTask.getxxTaskStatus() == TaskStatus.CLOSED.getValue()) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            LogUtil.i("TransportTask isTaskStart, has start task");
            LogUtil.i("TransportTask isTaskStart taskId: " + startTask.getxxTaskId() + ", actionType: " + startTask.getxxActionType() + ", taskStatus: " + startTask.getxxTaskStatus() + ", hashCode: " + startTask.hashCode());
            // Once a start task exists, only its own status decides; other closed sub-tasks are
            // ignored.
            return startTask.getxxTaskStatus() != null && startTask.getxxTaskStatus() == TaskStatus.CLOSED.getValue();
        }
    }

    public boolean isTaskComplete() {
        return jsonTransportTask.getxxTaskStatus() != null && jsonTransportTask.getxxTaskStatus() == TaskStatus.CLOSED.getValue();
    }

    public boolean isAllSubTaskClose() {
        // Sub-tasks with a null status are skipped, so they count as closed here. A task whose
        // sub-tasks all lack a status, or that has no sub-tasks, returns true.
        for (JsonSubTask jsonSubTask : extraTasks) {
            if (jsonSubTask.getxxTaskStatus() != null && jsonSubTask.getxxTaskStatus() != TaskStatus.CLOSED.getValue()) {
                return false;
            }
        }

        for (SiteInfo siteInfo : siteInfoList) {
            for (JsonSubTask jsonSubTask : siteInfo.getSubTaskList()) {
                if (jsonSubTask.getxxTaskStatus() != null && jsonSubTask.getxxTaskStatus() != TaskStatus.CLOSED.getValue()) {
                    return false;
                }
            }
        }

        return true;
    }

    public SiteInfo getSiteInfoBySiteId(String siteId) {
        for (SiteInfo siteInfo : siteInfoList) {
            // TextUtils.equals treats two nulls as equal, so a null siteId matches a site whose id
            // is null. The first match in the current sort order is returned.
            if (TextUtils.equals(siteId, siteInfo.getSiteId())) {
                return siteInfo;
            }
        }
        return null;
    }

    public JsonSubTask getSubTaskByTaskId(String taskId) {
        // Extra tasks are searched before the sites, so if a task id repeats, the stop-less copy
        // is returned.
        for (JsonSubTask jsonSubTask : extraTasks) {
            if (TextUtils.equals(taskId, jsonSubTask.getxxTaskId())) {
                return jsonSubTask;
            }
        }

        for (SiteInfo siteInfo : siteInfoList) {
            JsonSubTask jsonSubTask = siteInfo.getTaskById(taskId);
            if (jsonSubTask != null) {
                return jsonSubTask;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Serializes the whole wrapper, including the grouped sites and both config holders,
        // through MapUtil.
        return MapUtil.toJSONString(this);
    }

    public static TransportTask clone(TransportTask source) {
        // The fastjson round trip gives the copy its own JsonTransportTask. The constructor then
        // rebuilds the site groups and the PLAN order, and creates fresh default InnerConfig and
        // UIConfig, so config values set on the source do not carry over.
        String json = JSON.toJSONString(source.jsonTransportTask);
        JsonTransportTask jsonTransportTask = JSON.parseObject(json, JsonTransportTask.class);
        TransportTask dest = new TransportTask(jsonTransportTask);
        // Only a MANUAL order needs replaying. The planned order is already reproduced by the
        // constructor from the copied sequence.
        if (source.sortType == SORT_TYPE_MANUAL) {
            dest.sortSiteByQuery(source.querySeq);
        }
        return dest;
    }

    /**
     * A non-static inner class, so each instance is tied to its outer TransportTask. Both flags
     * start false.
     */
    public class InnerConfig {
        private boolean needDriverDirection;
        // 是否需要脱敏展示电话号
        private boolean needPrivacyPhone;

        public boolean isNeedDriverDirection() {
            return needDriverDirection;
        }

        public void setNeedDriverDirection(boolean needDriverDirection) {
            this.needDriverDirection = needDriverDirection;
        }

        public boolean isNeedPrivacyPhone() {
            return needPrivacyPhone;
        }

        public void setNeedPrivacyPhone(boolean needPrivacyPhone) {
            this.needPrivacyPhone = needPrivacyPhone;
        }
    }

    public class UIConfig {
        private boolean isSpread; // 站点列表展开/收起 默认为未展开
        /**
         * The setter below accepts any int, with no range check on this limit.
         */
        private int maxUnitNum = 5; // 最大项数 默认为5

        public boolean isSpread() {
            return isSpread;
        }

        public void setSpread(boolean spread) {
            isSpread = spread;
        }

        public int getMaxUnitNum() {
            return maxUnitNum;
        }

        public void setMaxUnitNum(int num) {
            maxUnitNum = num;
        }
    }
}
