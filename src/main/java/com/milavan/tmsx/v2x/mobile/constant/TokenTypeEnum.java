/*
 * Token kinds, each with a numeric type id, a lifetime amount and that amount's unit as plain
 * text. LOGIN_TOKEN lasts 30 minutes and BIZ_DATA_TOKEN lasts 3 days. Callers must read the unit
 * string to turn the amount into a duration.
 */
package com.milavan.tmsx.v2x.mobile.constant;

/**
 * token类型，过期时间，过期时间单位（minute,day）
 */
public enum TokenTypeEnum {

    LOGIN_TOKEN(1, 30, "minute"),
    BIZ_DATA_TOKEN(2, 3, "day"),
    ;

    private Integer type;
    private Integer expireTime;
    /**
     * Holds "minute" or "day" as text, not a TimeUnit, and this enum declares no setters, so these
     * values stay as declared.
     */
    private String expireUnit;

    TokenTypeEnum(Integer type, Integer expireTime, String expireUnit) {
        this.type = type;
        this.expireTime = expireTime;
        this.expireUnit = expireUnit;
    }

    public Integer getType() {
        return type;
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    public String getExpireUnit() {
        return expireUnit;
    }
}
