/*
 * Lists the action groups, each pairing an integer code with a Chinese label. The codes step by
 * ten from 100 to 190 and are read through getValue, while getDesc returns the label.
 */
package com.milavan.tmsx.app.android.sdk.dto;

public enum ActionGroup {
    START_TASK(100, "开始执行"),
    IN_STATION(110, "停靠点到达"),
    PICKUP(120, "停靠点揽收"),
    SIGN(130, "停靠点签收"),
    SEAL(140, "停靠点封铅"),
    UNSEAL(150, "停靠点解封"),
    OUT_STATION(160, "停靠点离站"),
    CANCEL_SHIPMENT(170, "取消装车单"),
    CREATE_SHIPMENT(180, "创建装车单"),
    FORCE_COMPLETION_SHIPMENT(190, "强制完结装车单");

    private int value;
    private String desc;

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    ActionGroup(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
