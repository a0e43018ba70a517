/*
 * Task lifecycle states, each paired with a display label and an int value. Failure and
 * cancellation use negative values. getName(int) maps a value back to its label.
 */
package com.milavan.tmsx.v2x.mobile.constant;

/**
 * TASK STATUS
 */
public enum TaskStatus {
    /**
     * 初始化
     */
    INIT("初始化",0),
    /**
     * 已发送
     */
    SENDED("已发送",1),

    /**
     * 已结束
     */
    CLOSED("已结束",2),
    /**
     * 发送失败
     */
    SEND_FAILED("发送失败",-1),

    /**
     * 取消任务
     */
    DELETED("取消任务",-2),
    ;

    private String name;
    /**
     * Stored as Integer but exposed as int; getValue unboxes it for the == comparison in getName.
     */
    private Integer value;

    TaskStatus(String name, int value){
        this.name = name;
        this.value = value;
    }

    /**
     * Scans in declaration order: getName(-2) returns DELETED's label, and a value with no state,
     * such as 3, returns null.
     */
    public static String getName(int value){
        for(TaskStatus e: TaskStatus.values()){
            if(e.getValue() == value)
                return e.name;
        }
        return null;
    }

    public String getName() {
        return name;
    }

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
