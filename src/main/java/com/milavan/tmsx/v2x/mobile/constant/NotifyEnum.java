/*
 * Maps each notification type to a message name string and a numeric code. getName(int) performs
 * the reverse lookup by scanning the constants.
 */
package com.milavan.tmsx.v2x.mobile.constant;

/**
 * 通知枚举
 */
public enum  NotifyEnum {
    /**
     * 运输任务
     */
    TASK("SendTask",100),
    SHIPMENT_CODE_CLOSE_BY_FINISH("CLOSE_BY_FINISH", 200),
    APP_LOGIN("appLogin", 300),
    SITE_SORTING("siteSortingResult", 400),
    SHIPMENT_CODE_CLOSE_BY_CANCEL("CLOSE_BY_CANCEL", 500),
    /**
     * 状态改变
     */
    STATUS_CHANGED("status_changed",600),
    STOP_POINT_DELETE("STOP_POINT_DELETE",700),
    SHIPMENT_CODE_CLOSE_BY_TOOL("CLOSE_BY_TOOL", 800),
    ;

    /**
     * This field is separate from Enum.name(): TASK.getName() returns "SendTask", while
     * TASK.name() returns "TASK".
     */
    private String name;
    private Integer value;

    NotifyEnum(String name, int value){
        this.name = name;
        this.value = value;
    }

    /**
     * Linear scan in declaration order; getName(400) returns "siteSortingResult", and a code with
     * no constant returns null.
     */
    public static String getName(int value){
        for(NotifyEnum e: NotifyEnum.values()){
            if(e.getValue() == value)
                return e.name;
        }
        return null;
    }

    public String getName() {
        return name;
    }

    /**
     * The constants are shared singletons, so a setter call changes the value every caller and the
     * getName(int) lookup see.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
