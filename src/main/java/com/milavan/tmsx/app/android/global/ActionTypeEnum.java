/*
 * Pairs each action type with an integer code and a Chinese description, and offers static lookups
 * from a code or a constant name back to the constant or its description. Every lookup scans
 * values() in declaration order and returns the first match. The description helpers return their
 * input unchanged when it is empty or matches nothing, so callers always get a displayable string.
 * isDelay tests a code against the three delay actions.
 */
package com.milavan.tmsx.app.android.global;

import android.text.TextUtils;

/**
 * Action types with their numeric codes and descriptions.
 */
public enum ActionTypeEnum {
    /**
     * Codes are not in numeric order and some have six digits (300011). getByValue returns the
     * first constant in declaration order whose code matches, so a duplicate code would make any
     * later constant unreachable by code.
     */
    START_TASK(10001, "开始执行"),
    IN_STATION(11001, "车辆到达"),
    STATION_CANCEL(11102, "站点取消"),
    ARRIVAL_PORT(11002, "车辆进港"),
    DEPART_PORT(11003, "车辆离港"),
    CLOCK_IN(11051, "上班考勤"),
    CLOCK_OUT(11052, "下班考勤"),
    DRIVE_OUT(11053, "出车考勤"),
    SUBMIT_ATTENDANCE(11504, "考勤审核"),
    SHORT_BARGE_CLOCK_IN(11055, "短驳-上班考勤"),
    SHORT_BARGE_CLOCK_OUT(11056, "短驳-下班考勤"),
    SHORT_BARGE_DRIVE_OUT(11057, "短驳-车次考勤"),
    STATION_PICKUP(12001, "停靠点揽收"),
    CONTAINER_PICKUP(12008, "按容器揽收"),
    UNIT_LOAD(12002, "运输单元装车"),
    UNIT_UNLOAD(12005, "运输单元卸车"),
    ORDER_PICKUP(12003, "订单揽收"),
    SKU_PICKUP(12004, "SKU揽收"),
    SKU_PICKUP_NUM_SUBMIT(12012, "SKU揽收数量提交"),
    SKU_PICKUP_ALL(12013, "SKU全部揽收，将SKU应揽收件数填充到SKU已揽收数量"),
    UNIT_PICKUP(12009, "运输单元揽收"),
    PICKUP_OVER(12011, "揽收完成"),
    UNIT_NOT_IN_PLAN_PICKUP(12010, "计划外运输单元揽收"),
    REVERSE_PICKUP_SUCCESS(12006, "逆向处理，上门取件揽收取件成功"),
    REVERSE_PICKUP_FAIL(12007, "逆向处理，上门取件揽收取件失败"),
    STATION_SIGN(13001, "停靠点签收"),
    SKU_SIGN(13002, "SKU签收"),
    SKU_SIGN_NUM_SUBMIT(13008, "SKU签收数量提交"),
    ORDER_SIGN(13003, "订单签收"),
    UNIT_SIGN(13004, "运输单元签收"),
    UPLOAD_SIGN_ORDER(13019, "签收单上传"),
    STATION_SEAL(14001, "锁封"),
    STATION_UNSEAL(15001, "解封"),
    OUT_STATION(16001, "车辆发车"),
    CANCEL_SHIPMENT(17001, "取消运输单"),
    APPLY_CANCEL_SHIPMENT(17002, "申请取消运输单"),
    ROLLBACK_SHIPMENT(17003, "恢复运输单申请取消前状态"),
    CREATE_SHIPMENT(18001, "创建运输单"),
    CREATE_BACK_ORDER(18002, "创建回程单"),
    CREATE_SHIPMENT_FINISH(18011, "创建运输单完成"),
    UPDATE_SHIPMENT(18101, "修改运输单"),
    ACTIVATE_SHIPMENT(18201, "生效运输单"),
    FORCE_COMPLETION_SHIPMENT(19001, "强制完结运输单"),
    CREATE_SHIPMENT_TASK(20001, "下发装车单任务"),
    FORCE_COMPLETION_STATION(21001, "强制完结停靠点"),
    UNIT_CANCEL_PICKUP(22001, "取消揽收"),
    ORDER_CANCEL_PICKUP_TASK(22002, "按订单取消揽收任务"),
    CARRIED(24001, "配车"),
    REASSIGNMENT(25001, "改派"),
    TASK_CONFIRM(26001, "任务确认"),
    INIT_HANDOVER(62000, "交接初始化"),
    WAIT_HANDOVER(62001, "待交接"),
    COMPLETE_HANDOVER(62002, "已交接"),
    AUDIT(62003, "稽核"),
    WH_CANCEL_HANDOVER(62004, "仓取消交接"),
    REVERSE_HANDOVER(62005, "取消交接"),
    WAIT_REVERSE(62006, "待甩货"),
    REVERSE_FAIL(62007, "甩货失败"),
    REVERSE_SUCCESS(62008, "甩货成功"),
    FINISH_REVERSE(62009, "甩货完结"),
    FINISH_HANDOVER(62010, "交接完结"),
    WAIT_UN_LOAD(72001, "待卸货"),
    UN_LOAD_SUCCESS(72002, "卸货成功"),
    UN_LOAD_FAIL(72003, "卸货失败"),
    WAIT_CANCEL_UN_LOAD(72004, "待取消卸货"),
    CANCEL_UN_LOAD_SUCCESS(72005, "取消卸货成功"),
    CANCEL_UN_LOAD_FAIL(72006, "取消卸货失败"),
    INIT_CANCEL_UN_LOAD(72007, "取消卸货预处理"),
    FINISH_UN_LOAD(72008, "卸货完结"),
    LOAD_START(62011, "装车开始"),
    LOAD_FINISH(62012, "装车结束"),
    UNLOAD_START(72009, "卸车开始"),
    UNLOAD_FINISH(72010, "卸车结束"),

    UNIT_INTERCEPT_SUCCESS(30001, "运输单元拦截成功"),
    UNIT_PICKUP_INTERCEPT_FAIL(30002, "运输单元揽收拦截失败"),
    UNIT_INTERCEPT_FAIL(30003, "运输单元拦截失败"),
    UNITS_INTERCEPT_SUCCESS(300011, "批量运输单元拦截成功"),
    UNITS_INTERCEPT_FAIL(300033, "批量运输单元拦截失败"),
    ORDER_INTERCEPT(300000, "运单拦截"),
    ORDER_INTERCEPT_SUCCESS(300111, "运单拦截成功"),
    ORDER_INTERCEPT_FAIL(300333, "运单拦截失败"),

    UNIT_VALUE_ADDED(31001, "提交运输单元增值服务"),
    ORDER_DELAY(32001, "订单滞留"),
    BATCH_DELAY(32002, "集包滞留"),
    UNITS_DELAY(32003, "运单滞留"),
    ORDER_SKIP(32004, "订单跳单"),
    DELAY_TO_RESERVE(33001, "滞留改约"),
    DELAY_TO_REFUSE(33002, "滞留拒收"),
    SIGN_TO_REFUSE(33003, "签改拒"),
    UNITS_REFUSE(13005, "包裹拒收，支持多个包裹拒收"),
    UNITS_BROKEN(13006, "包裹破损，支持多个包裹破损"),
    UNITS_LOST(13007, "包裹丢失，支持多个包裹丢失"),
    ORDER_INSTALL(13009, "订单安装"),
    ORDER_MODIFY_RESERVE(13010, "司机改约"),
    UNIT_MODIFY_RESERVE(13011, "包裹改约"),
    UNIT_PICKUP_FAIL(34001, "包裹上门取件失败"),

    UNIT_LOST(81001, "丢失"),
    SETTLEMENT_NOTICE(91006, "结算通知"),
    SETTLEMENT_BY_UNIT_NOTICE(91007, "运输单元结算通知"),
    SIGN_CONFIRM(101001, "签收确认"),
    PICKUP_FAILED(28001, "揽收失败"),
    UNIT_COMPULSORY_CANCEL(29001, "运输单元强制取消"),
    GENERAL_EXCEPTION_HANDLE(37001, "通用异常提报"),
    STOP_POINT_MANUAL_CHANGE(50001, "手工路顺修改"),
    DRIVER_HANDOVER_COMPLETE(21002, "司机交接完成"),
    TRANSFER_ORDER(32005, "转单"),
    CANCEL_TRANSFER_ORDER(32006, "取消转单"),
    TRANSFER_ORDER_OPERATE(32007, "转单实操"),
    SOLVE_DRIVER_ROAD_DIRECTION(40000, "计算路顺"),
    PICKUP_CONFIRM(39001, "揽收复核"),
    PC_RUN_ON_WAY(23010, "PC发运"),
    INLAND_OPT_TAKEN(12015, "车揽收装车"),
    INLAND_OPT_TAKEN_CANCEL_VEHICLE(22015, "取消车揽收装车");

    /**
     * Set only by the constructor; there are no setters, so the code and description of a constant
     * never change.
     */
    private Integer value;
    private String desc;

    ActionTypeEnum(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares with the constant's value.equals(value), so a null argument matches nothing and
     * yields null instead of throwing. For example, 14001 returns STATION_SEAL and 99999 returns
     * null.
     */
    public static ActionTypeEnum getByValue(Integer value) {
        for(ActionTypeEnum type : values()) {
            if(type.getValue().equals(value)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Matches the Java constant identifier from name(), case-sensitive, not the description.
     * "STATION_SEAL" returns STATION_SEAL, while "station_seal" and null both return null.
     */
    public static ActionTypeEnum getByName(String name) {
        for(ActionTypeEnum type : values()) {
            if(type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Falls back to the input when no constant matches, so "STATION_SEAL" gives "锁封" but an
     * unknown "FOO" comes back as "FOO". Callers cannot tell a miss from a description that equals
     * its name.
     */
    public static String getDescByName(String name) {
        if(!TextUtils.isEmpty(name)) {
            ActionTypeEnum actionTypeEnum = ActionTypeEnum.getByName(name);
            if(actionTypeEnum != null) {
                return actionTypeEnum.getDesc();
            }
        }
        return name;
    }

    public static String getDescByValue(String value) {
        if(!TextUtils.isEmpty(value)) {
            // Integer.valueOf throws NumberFormatException on non-numeric text such as "abc", so
            // only empty input or numeric text reaches the fallback. "14001" gives "锁封", and
            // "99999" is returned unchanged.
            ActionTypeEnum actionTypeEnum = ActionTypeEnum.getByValue(Integer.valueOf(value));
            if(actionTypeEnum != null) {
                return actionTypeEnum.getDesc();
            }
        }
        return value;
    }

    /**
     * True only for the codes of ORDER_DELAY (32001), BATCH_DELAY (32002) and UNITS_DELAY (32003).
     * Related codes such as DELAY_TO_RESERVE (33001) return false. Because equals is called on the
     * constant's value, a null actionType gives false instead of throwing.
     */
    public static boolean isDelay(Integer actionType) {
        if(UNITS_DELAY.getValue().equals(actionType) || BATCH_DELAY.getValue().equals(actionType) || ORDER_DELAY.getValue().equals(actionType)) {
            return true;
        }

        return false;
    }
}
