/*
 * Lists the individual action types, each with an integer code and a Chinese label read through
 * getType and getDesc. For twelve of the fifteen constants, integer division of the code by 100
 * gives an ActionGroup value, e.g. 13002 / 100 = 130 for SIGN. The codes 20001, 21001 and 21002
 * match no group.
 */
package com.milavan.tmsx.app.android.sdk.dto;

public enum ActionType {
    START_TASK(10001, "开始执行"),
    IN_STATION(11001, "停靠点到达"),
    STATION_PICKUP(12001, "停靠点揽收"),
    STATION_SIGN(13001, "停靠点签收"),
    SKU_SIGN(13002, "SKU签收"),
    ORDER_SIGN(13003, "订单签收"),
    STATION_SEAL(14001, "停靠点封铅"),
    STATION_UNSEAL(15001, "停靠点解封"),
    OUT_STATION(16001, "停靠点离站"),
    CANCEL_SHIPMENT(17001, "取消装车单"),
    CREATE_SHIPMENT(18001, "创建装车单"),
    FORCE_COMPLETION_SHIPMENT(19001, "强制完结装车单"),
    CREATE_SHIPMENT_TASK(20001, "下发装车单任务"),
    FORCE_COMPLETION_STATION(21001, "强制完成停靠点"),
    HANDOVER(21002, "交接完成");

    private int type;
    private String desc;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    ActionType(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
