/*
 * Result codes paired with a message, stored as strings. The codes are grouped by range: general
 * results first, then 1xxx for device and vehicle binding, 2xxx for messaging and tasks, 3xxx for
 * accounts, 4001, 5xxx for location and fences, 60001 for solution matching, and 7xxxx for
 * downgrade switches. getResultEnumByCode turns a code string back into its constant.
 */
package com.milavan.tmsx.v2x.mobile.constant;

/**
 * 结果码
 */
public enum ResultCodeEnum {

    SUCCESS("0", "成功"),
    SYSTEM_FAIL("-1", "系统异常"),
    PARAMETERS_NULL("2", "入参为空"),
    TOKEN_INVALID("3", "token失效"),
    DATA_NOT_EXIST("4", "未查询到数据结果"),
    PARMETERS_INVALIAD("5", "非法参数"),
    ERROR_ACTION_TYPE("-2", "错误的actionType"),

    DEVICE_LOGIN_FAIL("1001", "设备无法登陆"),
    DEVICE_HAS_BIND_VEHICLE("1002", "设备已绑定其他车辆"),
    VEHICLE_HAS_BIND_DEVICE("1003", "车已绑定其他设备"),
    DEVICE_FLOW_QUERY_FAIL("1004", "无法查询到设备流量信息"),
    DEVICE_VEHICLE_NOT_BIND("1005", "未查询到车和设备绑定关系"),
    BIZ_MODE_NOT_EXIST("1006","未查询到bizMode"),
    VEHICLE_NOT_EXIST("1007","未查询到车辆"),
    MOBILE_VEHICLE_NOT_BIND("1008","请先绑定车辆"),

    NOTIFY_MESSAGE_EXCEPTION("2001", "下发消息异常"),
    CHANNEL_SECRET_GET_FAIL("2002", "查询通道秘钥异常"),
    SUB_TASK_CLOSE_FAIL("2003", "关闭子任务失败"),
    TASK_NOT_EXIST_OR_CLOSED("2004", "运输任务不存在或已经结束"),
    SHIPMENT_CODE_NOT_EXIST("2005", "请求的运输单不存在"),
    SUB_TASK_NOT_EXIST_OR_CLOSED("2006", "subTask不存在或已经结束"),
    TASK_DRIVER_HAS_CHANGE("2007", "当前运输单司机不一致，请检查参数"),
    TASK_DEVICE_HAS_CHANGE("2008", "当前运输单车辆不一致，请检查参数"),
    TASK_IS_EMPTY_OR_TAKS_DRIVER_HAS_CHANGE("2009", "不存在该运输单或当前运输单司机不一致，请检查参数"),

    ACCOUNT_QUERY_RESULT_NULL("3001", "账号查询结果为空"),
    ACCOUNT_QUERY_ERROR("3002", "账号查询异常"),

    YL_API_QUERY_ERROR("4001", "运力接口查询异常"),

    LOCATION_DATA_IS_NULL("5001","位置数据为空"),
    LOCATION_NOT_IN_FENCE("5002","位置不在电子围栏内"),
    LOCATION_CHECK_FENCE_ERROR("5003", "校验电子围栏异常"),
    SOLUTION_NOT_MATCH("60001", "解决方案规则不匹配"),

    SERVICE_DOWNGRADE("70001", "实操上报接口服务降级开关已打开"),
    STOPPOINT_SERVICE_DOWNGRADE("70002", "强制完成接口服务降级开关已打开"),
    FLOW_INFO_BY_ICCID_SERVICE_DOWNGRADE("70003", "查询流量ICCID接口服务降级开关已打开"),
    ;

    private String code;
    private String msg;

    ResultCodeEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Falls back to SYSTEM_FAIL, so an unknown code such as "9999", or null, comes back as the
     * same constant as a genuine "-1".
     */
    public static ResultCodeEnum getResultEnumByCode(String code){
        ResultCodeEnum result = SYSTEM_FAIL;
        for(ResultCodeEnum e: ResultCodeEnum.values()){
            // Codes are compared as exact strings, so "1003" finds VEHICLE_HAS_BIND_DEVICE but
            // "01003" does not; if setCode ever produces duplicates, the constant declared first
            // wins.
            if(e.getCode().equals(code)){
                result = e;
                break;
            }
        }
        return result;
    }

    public String getCode() {
        return code;
    }

    /**
     * The setters change the shared constant, and with it what the code lookup matches for every
     * caller.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
